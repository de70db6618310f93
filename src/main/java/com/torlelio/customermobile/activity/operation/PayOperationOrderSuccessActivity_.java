/*
 * Subclass of PayOperationOrderSuccessActivity that supplies its OperationOrderService, reads the
 * orderId extra, binds the order detail views and the confirm button, and provides an intent
 * builder. The order of creation is init_ under this instance's OnViewChangedNotifier, then the
 * parent's onCreate (EventBus registration), then setContentView. setContentView triggers
 * onViewChanged, which binds views and then calls initViews, where the order load starts and
 * OrderPaidEvent is posted. The builder's orderId setter and readExtras share the "orderId" key,
 * which is how the payment screen passes the order along.
 */
package com.torlelio.customermobile.activity.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.OperationOrderService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayOperationOrderSuccessActivity_
    extends PayOperationOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Used by the payment screen as intent(context).orderId(...).start() after a payment succeeds.
     */
    public static PayOperationOrderSuccessActivity_.PayOperationOrderSuccessActivityBuilder intent(Context context) {
        return new PayOperationOrderSuccessActivity_.PayOperationOrderSuccessActivityBuilder(context);
    }

    /**
     * Runs before the parent's onCreate, so orderId and the service are in place before initViews
     * needs them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = OperationOrderService_.getInstance_(this);
        readExtras();
    }

    /**
     * A missing extra, or an intent without extras, leaves orderId at 0, and that value is still
     * passed to loadOrderDetail.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getInt("orderId");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type is trusted, so a mismatch fails with
        // ClassCastException where the result is used.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ current only while init_ and the parent's onCreate run,
        // then restores the previous notifier before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_pay_operation_order_success);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids differ from field names: operationText binds tvDoctorOperation, hospitalText binds
        // tvDoctorHospital, addressText binds tvHospitalAddress, and so on. A renamed layout id
        // must be changed here.
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        orderNoText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        doctorNameText = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorName));
        operationText = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorOperation));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorHospital));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        operationLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutOperation));
        View view_TvConfirmButton = hasViews.internalFindViewById(R.id.tvConfirmButton);
        // The button gets its listener only when it exists in the layout, so without it backToHome
        // is unreachable.
        if (view_TvConfirmButton!= null) {
            view_TvConfirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayOperationOrderSuccessActivity_.this.backToHome();
                }


            }
            );
        }
        // Called after every view field is set, so the parent's AfterViews method, and the event
        // handler that fills the views later, can use them.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the content rebinds the views and runs initViews
        // again, which reloads the order and posts another OrderPaidEvent.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Keeps orderId in step with an intent passed to setIntent; the displayed order is not
     * reloaded by this alone.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    public static class PayOperationOrderSuccessActivityBuilder
        extends ActivityIntentBuilder<PayOperationOrderSuccessActivity_.PayOperationOrderSuccessActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public PayOperationOrderSuccessActivityBuilder(Context context) {
            super(context, PayOperationOrderSuccessActivity_.class);
        }

        /**
         * Writes under the same "orderId" key that readExtras reads.
         */
        public PayOperationOrderSuccessActivity_.PayOperationOrderSuccessActivityBuilder orderId(int orderId) {
            return super.extra("orderId", orderId);
        }

        /**
         * Tries the support fragment, then the platform fragment, then the context. Bundle options
         * are passed only from API 16. A non-Activity context is started without a request code,
         * so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
