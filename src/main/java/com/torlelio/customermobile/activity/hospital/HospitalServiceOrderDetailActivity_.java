/*
 * Hooks the order detail screen into the AndroidAnnotations runtime. onCreate injects orderService
 * and the order extra before the base onCreate runs, and then sets the layout. Every
 * setContentView variant notifies onViewChanged, which binds the view fields, attaches the click
 * listeners and finally calls initViews. onActivityResult routes request codes 6 and 7 to the
 * annotated handlers, and IntentBuilder packs the order extra and starts the screen.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.HospitalServiceOrder;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalServiceOrderDetailActivity_
    extends HospitalServiceOrderDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point other screens use to open this one, for example the order list with its order
     * extra.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the registration in
        // init_ attaches to it. The previous notifier is restored right after super.onCreate,
        // which limits the swap to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so order and orderService are set before the base class
        // registers on the event bus.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the extras are injected, because it triggers onViewChanged
        // and so initViews, which reads order.
        setContentView(R.layout.activity_hospital_service_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = HospitalListBean3_.getInstance_(this);
        injectExtras_();
    }

    /**
     * The order is replaced only when the extras contain the "order" key. Without that key the
     * field keeps its previous value, which is null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("order")) {
                this.order = ((HospitalServiceOrder) extras_.getSerializable("order"));
            }
        }
    }

    /**
     * Each setContentView overload notifies after the layout is attached, so view binding happens
     * whichever overload is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * View ids differ from field names; for example tvOrderNo fills orderNoText. Listeners are
     * attached only to views that were found, and initViews runs last so it sees the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        orderNoText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNo));
        serviceNameText = ((TextView) hasViews.internalFindViewById(R.id.tvServiceName));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        payTimeText = ((TextView) hasViews.internalFindViewById(R.id.tvPayTime));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        actionButton = ((TextView) hasViews.internalFindViewById(R.id.tvAction));
        refundText = ((TextView) hasViews.internalFindViewById(R.id.tvRefund));
        payTimeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayTime));
        View view_layoutHospitalService = hasViews.internalFindViewById(R.id.layoutHospitalService);
        if (view_layoutHospitalService!= null) {
            view_layoutHospitalService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onServiceClick();
                }

            }
            );
        }
        // actionButton and refundText are the tvAction and tvRefund views, so these listeners
        // deliver their clicks to the @Click handlers.
        if (actionButton!= null) {
            actionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick();
                }

            }
            );
        }
        if (refundText!= null) {
            refundText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRefundClick();
                }

            }
            );
        }
        initViews();
    }

    /**
     * Re-reads the order extra whenever the intent is replaced.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The cast is unchecked, so a mismatched view type surfaces as a ClassCastException where the
     * caller assigns the result.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Codes other than 6 and 7 are passed only to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  6:
                handleCreateOrderResult(resultCode, data);
                break;
            case  7:
                handleCommentResult(resultCode, data);
                break;
        }
    }

    /**
     * Fluent builder for launching this screen; order() stores the extra under the "order" key
     * that injectExtras_ reads.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<HospitalServiceOrderDetailActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder(Context context) {
            super(context, HospitalServiceOrderDetailActivity_.class);
        }

        public HospitalServiceOrderDetailActivity_.IntentBuilder order(HospitalServiceOrder order) {
            return super.extra("order", order);
        }

        /**
         * Launches from the support fragment if one is set, otherwise from the framework fragment,
         * otherwise from the context. Only an Activity context can receive a result, so any other
         * context gets a plain startActivity and the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overloads that take an options bundle exist from JELLY_BEAN on, so older
                    // releases start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat applies the options bundle in a way that works across
                        // platform versions.
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so the caller can chain a transition after the launch.
            return new PostActivityStarter(context);
        }

    }

}
