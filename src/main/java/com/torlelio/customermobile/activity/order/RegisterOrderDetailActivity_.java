/*
 * Wires RegisterOrderDetailActivity. onCreate fills orderActionService and the orderHistory extra
 * before the parent's onCreate, then sets the layout, which fires onViewChanged to bind every view
 * field, attach the four click handlers and call bindViews. onActivityResult forwards only request
 * code 6, to onPaymentResult. The nested builder stores the OrderHistory under the key
 * injectExtras_ reads and picks how to start the activity for a result.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.model.OrderHistory;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterOrderDetailActivity_
    extends RegisterOrderDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload, so view fields are rebound after any content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static RegisterOrderDetailIntentBuilder intent(Context context) {
        return new RegisterOrderDetailIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier as current so init_ registers on it; the previous one is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate registers with EventBus; orderHistory and the service are already
        // set by then.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; the notifier then runs onViewChanged and bindViews, which
        // needs orderHistory to be non-null.
        setContentView(R.layout.activity_register_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Filled from the OrderService3_ factory with this activity as context.
        orderActionService = OrderService3_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the view exists so the lookups succeed; the other two overloads keep the
        // same order.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves a field null and a wrong widget type throws ClassCastException at
        // the cast; bindViews uses these fields without null checks.
        orderNoText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        timeText = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        avatarView = ((ImageView) hasViews.internalFindViewById(R.id.avatar));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.name));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.title));
        addressDeptText = ((TextView) hasViews.internalFindViewById(R.id.address_dept));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        countDownIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgCountDown));
        countDownText = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        doctorInfoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutDoctorInfo));
        visitOrderTypeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutVisitOrderType));
        visitOrderTypeText = ((TextView) hasViews.internalFindViewById(R.id.tvVisitOrderType));
        deptNameText = ((TextView) hasViews.internalFindViewById(R.id.tvDeptName));
        cancelOrderText = ((TextView) hasViews.internalFindViewById(R.id.tvCancelOrder));
        // These two are needed only for click handlers, so they stay local.
        View layoutComplain = hasViews.internalFindViewById(R.id.layoutComplain);
        View layoutStatus = hasViews.internalFindViewById(R.id.layoutStatus);
        // Each handler is attached only if its view exists.
        if (doctorInfoLayout!= null) {
            doctorInfoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openDoctorInfo();
                }

            });
        }
        if (layoutComplain!= null) {
            layoutComplain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    callCustomerService();
                }

            });
        }
        if (layoutStatus!= null) {
            layoutStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startPayment();
                }

            });
        }
        if (cancelOrderText!= null) {
            cancelOrderText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    cancelOrder();
                }

            });
        }
        // Runs last so bindViews sees every field and handler set.
        bindViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the type is chosen by the assignment target.
        return ((T) findViewById(id));
    }

    private void injectExtras_() {
        // Without the key the field keeps its value, which is null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderHistory")) {
                // Read back as Serializable, matching how the builder's orderHistory method stores
                // it.
                orderHistory = ((OrderHistory) extras_.getSerializable("orderHistory"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes orderHistory from a new intent; views and bindViews are not run again.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 6 is handled; startPayment uses it when opening the register payment screen.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  6  :
                onPaymentResult(resultCode, data);
                break;
            default  :
                break;
        }
    }

    public static class RegisterOrderDetailIntentBuilder
        extends ActivityIntentBuilder<RegisterOrderDetailIntentBuilder>
    {

        /**
         * Optional fragment hosts; when one is set, the start goes through it instead of the
         * context.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public RegisterOrderDetailIntentBuilder(Context context) {
            super(context, RegisterOrderDetailActivity_.class);
        }

        public RegisterOrderDetailIntentBuilder orderHistory(OrderHistory orderHistory) {
            // Uses the same key injectExtras_ reads.
            return super.extra("orderHistory", orderHistory);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starter order: support fragment, framework fragment, activity context, then any
            // other context.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options overloads need API 16, so older devices start without
                    // lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context gets no result, so the request code is dropped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Lets the caller chain follow-up work on the same context.
            return new PostActivityStarter(context);
        }

    }

}
