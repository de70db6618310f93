/*
 * Subclass of InsuranceOrderDetailActivity that supplies its order service, its orderId extra, its
 * view fields and its click handlers, plus a builder for launching it with an order id. onCreate
 * runs init_ (listener registration, service lookup and extra reading) before the parent's
 * onCreate, then sets the layout, which fires onViewChanged. That callback binds the views, wires
 * the status text to onPayClicked and the action button to onCancelClicked, and calls initViews
 * last. orderId is read from the intent both at creation and whenever setIntent replaces the
 * intent.
 */
package com.torlelio.customermobile.activity.insurance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.InsuranceOrderService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsuranceOrderDetailActivity_
    extends InsuranceOrderDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the setContentView overrides fire it so that onViewChanged binds
     * views from the layout just set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static InsuranceOrderDetailIntentBuilder intent(Context context) {
        return new InsuranceOrderDetailIntentBuilder(context);
    }

    /**
     * Runs while this activity's notifier is current, so the listener registration attaches here.
     * Reading the extras here sets orderId before super.onCreate and before initViews uses it to
     * load the order.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = InsuranceOrderService_.getInstance_(this);
        readIntentExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and the parent's onCreate. The layout is set after the
        // restore, but notifyViewChanged is called on the field directly, so binding still reaches
        // this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_insurance_order_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Fired after the new layout is in place so the lookups in onViewChanged find its views;
        // all three variants do this.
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
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id absent from the layout; the cast is unchecked, so a mismatched
        // type fails only where the caller casts.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from the layout ids (for example, insuranceCodeLayout is bound to
        // layoutInsuranceCode), so a rename on either side must be matched here. An absent id
        // leaves its field null, and the parent's load handler uses these fields without checks.
        insuranceCodeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutInsuranceCode));
        insuranceCodeText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceCode));
        insuranceNameText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceName));
        hospitalLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutInsuranceHospital));
        hospitalTipText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceHospitalTip));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceHospital));
        deptLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutInsuranceDept));
        deptTipText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceDeptTip));
        deptText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceDept));
        cycleText = ((TextView) hasViews.internalFindViewById(R.id.tvInsuranceCycle));
        accompanyServiceText = ((TextView) hasViews.internalFindViewById(R.id.tvAccompanyService));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvInsurancePrice));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        actionButton = ((TextView) hasViews.internalFindViewById(R.id.tvActionButton));
        // The status text also serves as the pay trigger; the null check leaves the handler off if
        // the layout lacks it.
        if (statusText != null) {
            statusText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuranceOrderDetailActivity_.this.onPayClicked();
                }

            }
            );
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuranceOrderDetailActivity_.this.onCancelClicked();
                }

            }
            );
        }
        // Called last, so initViews and its load request run with every field bound and orderId
        // already read.
        initViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Leaves orderId unchanged when the intent has no extras or no orderId key, so it keeps its
     * previous value, which is null at first launch.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getString("orderId");
            }
        }
    }

    /**
     * Builds the launch intent for InsuranceOrderDetailActivity_; the orderId setter stores the
     * extra that the activity reads back on creation.
     */
    public static class InsuranceOrderDetailIntentBuilder
        extends ActivityIntentBuilder<InsuranceOrderDetailActivity_ .InsuranceOrderDetailIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public InsuranceOrderDetailIntentBuilder(Context context) {
            super(context, InsuranceOrderDetailActivity_.class);
        }

        /**
         * The key "orderId" must match the one readIntentExtras looks up; the builder is returned
         * for chaining.
         */
        public InsuranceOrderDetailIntentBuilder orderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, platform fragment, Activity
            // context, then a plain context. Only the fragment and Activity paths carry
            // requestCode, so a non-Activity context starts with no result. Launch options go
            // through on JELLY_BEAN and above, except on the support-fragment path, which never
            // passes them.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the context so callers can chain steps after the launch.
            return new PostActivityStarter(context);
        }

    }

}
