/*
 * Opens the detail screen for one order and prepares its parent activity before the parent's own
 * onCreate runs. onCreate installs this instance's notifier, injects the two service objects and
 * reads the "orderId" extra, then hands off to the parent and sets the layout. Setting the layout
 * fires onViewChanged, which binds views and handlers and calls initPage. The nested builder
 * writes "orderId" into the launching intent, and loadExtras_ reads that same key back.
 */
package com.torlelio.customermobile.activity.usercenter.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.InsuranceOrderService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires the parent activity: it injects the two providers, reads the "orderId"
 * extra, binds views and click handlers, then calls initPage once the layout exists.
 */
public final class InsuranceOrderDetailV2Activity_ extends com.torlelio.customermobile.activity.usercenter.order.InsuranceOrderDetailV2Activity implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier; listeners registered while it is current are called
     * after every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Callers chain orderId(...) before starting, so the extra is present when loadExtras_ runs.
     */
    public static InsuranceOrderDetailV2IntentBuilder intent(Context context) {
        return new InsuranceOrderDetailV2IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this instance's notifier is current, so that
        // registerOnViewChangedListener attaches here and not to another component; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged; no view is bound and initPage has not run before it.
        setContentView(R.layout.activity_insurance_order_detail_v2);
    }
    
    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload re-runs onViewChanged, so fields are re-bound and
        // initPage runs again whenever the content view is replaced.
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

    @Override
    public void setIntent(Intent newIntent) {
        // Only orderId is refreshed; views are not re-bound and initPage does not run again.
        super.setIntent(newIntent);
        loadExtras_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The services are set before super.onCreate, so they are in place before any parent code
        // or initPage runs.
        this.insuranceOrderService = InsuranceOrderService_.getInstance_(this);
        this.orderService = OrderService3_.getInstance_(this);
        loadExtras_();
    }

    private void loadExtras_() {
        // With no extras or no "orderId" key, orderId keeps its current value; Bundle.getString
        // yields null if the key maps to a non-string value.
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey("orderId")) {
                orderId = args_.getString("orderId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; a cast fails with
        // ClassCastException if the id belongs to a different widget type.
        productName = (TextView) hasViews.internalFindViewById(R.id.productName);
        hospitalLayout = (LinearLayout) hasViews.internalFindViewById(R.id.hospitalLayout);
        hospitalRequirement = (TextView) hasViews.internalFindViewById(R.id.hospitalRequirement);
        hospitalName = (TextView) hasViews.internalFindViewById(R.id.hospitalName);
        deptLayout = (LinearLayout) hasViews.internalFindViewById(R.id.deptLayout);
        deptRequirement = (TextView) hasViews.internalFindViewById(R.id.deptRequirement);
        deptName = (TextView) hasViews.internalFindViewById(R.id.deptName);
        accompanyService = (TextView) hasViews.internalFindViewById(R.id.accompanyService);
        priceLayout = hasViews.internalFindViewById(R.id.priceLayout);
        payButton = (TextView) hasViews.internalFindViewById(R.id.payButton);
        // tvAction and tvCancel are held only as locals to receive click handlers; the payButton
        // field gets no handler here.
        View view_tvAction = hasViews.internalFindViewById(R.id.tvAction);
        detailDivider = hasViews.internalFindViewById(R.id.detailDivider);
        cancelLayout = hasViews.internalFindViewById(R.id.cancelLayout);
        statusText = (TextView) hasViews.internalFindViewById(R.id.statusText);
        statusIcon = (ImageView) hasViews.internalFindViewById(R.id.statusIcon);
        price = (TextView) hasViews.internalFindViewById(R.id.price);
        orderNo = (TextView) hasViews.internalFindViewById(R.id.orderNo);
        payHint = (TextView) hasViews.internalFindViewById(R.id.payHint);
        View view_tvCancel = hasViews.internalFindViewById(R.id.tvCancel);
        agreementSummary = (TextView) hasViews.internalFindViewById(R.id.agreementSummary);
        agreementLayout = hasViews.internalFindViewById(R.id.agreementLayout);
        agreementLink = (TextView) hasViews.internalFindViewById(R.id.agreementLink);
        View view_imgContactCall = hasViews.internalFindViewById(R.id.imgContactCall);
        // A handler is attached only if its view exists, so a layout missing one of these ids just
        // lacks that action.
        if (view_imgContactCall!= null) {
            view_imgContactCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceOrderDetailV2Activity_.this.onCallServiceClick();
                }
            }
            );
        }
        if (view_tvAction!= null) {
            view_tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceOrderDetailV2Activity_.this.onPayClick();
                }
            }
            );
        }
        if (view_tvCancel!= null) {
            view_tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceOrderDetailV2Activity_.this.onCancelClick();
                }
            }
            );
        }
        // initPage runs last, after every field and click handler is bound.
        initPage();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This cast is unchecked, and the caller's target type decides T, so a wrong type fails at
        // the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    public static class InsuranceOrderDetailV2IntentBuilder
        extends ActivityIntentBuilder<InsuranceOrderDetailV2IntentBuilder>
    {

        /**
         * Neither fragment field is assigned, because the only constructor takes a Context, so
         * startForResult always uses the context branch.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public InsuranceOrderDetailV2IntentBuilder(Context context) {
            super(context, InsuranceOrderDetailV2Activity_.class);
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context starts for a result with requestCode. Any other Context
                    // falls back to startActivity, which drops requestCode, so no result returns.
                    // Before Jelly Bean the options are dropped too.
                    if (context instanceof Activity) {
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
            return new PostActivityStarter(context);
        }

        public InsuranceOrderDetailV2IntentBuilder orderId(String orderId) {
            // The value is stored under "orderId", the key loadExtras_ checks.
            return super.extra("orderId", orderId);
        }
    }
}
