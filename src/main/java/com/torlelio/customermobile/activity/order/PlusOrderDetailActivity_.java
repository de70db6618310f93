/*
 * Wires PlusOrderDetailActivity at runtime. During onCreate it installs its own view-change
 * notifier and fills the service fields and the orderId extra before the parent's onCreate runs,
 * then sets the layout. Setting any content view fires the notifier, which calls onViewChanged to
 * look up each view by id, attach click handlers and finally hand off to initViews. Activity
 * results are sent by request code to the parent's handlers. The nested builder puts together the
 * launch intent and picks how to start it for the caller.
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
import com.torlelio.customermobile.service.api.BalanceService_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires PlusOrderDetailActivity: injects its beans and the "orderId" extra, binds
 * view fields and click handlers, and routes activity results. Start it through intent so
 * the extra lands under the key injectExtras_ reads.
 */
public final class PlusOrderDetailActivity_
    extends PlusOrderDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; every setContentView overload fires it, so the view fields are
     * rebound whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers: returns a builder bound to this class, so extras set on it reach
     * injectExtras_.
     */
    public static PlusOrderDetailIntentBuilder intent(Context context) {
        return new PlusOrderDetailIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this notifier in as the current one so the registration in init_ lands on it; the
        // notifier it replaces is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the parent's onCreate already sees the services and
        // orderId.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so later registrations do not attach to this activity's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loading the layout triggers onViewChanged through the overridden setContentView, so view
        // binding and initViews happen here, after the parent's onCreate.
        setContentView(R.layout.activity_plus_order_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity as a listener on the notifier installed in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each service field is filled from its getInstance_ factory with this activity as
        // context.
        orderController = OrderService3_.getInstance_(this);
        orderActionService = BalanceService_.getInstance_(this);
        accountManager = AccountInfoService_.getInstance_(this);
        // Extras are read last; they depend only on the intent, not on the services.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has set the view, so the lookups in onViewChanged search
        // the new hierarchy; the other two overloads follow the same order.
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
        // Each lookup casts to the field's type: a missing id leaves null, and a different widget
        // type throws ClassCastException here. Field names and ids do not match one to one, e.g.
        // plusCommentLayout is bound to layoutAddress, so go by the id when editing the layout.
        orderNoView = ((TextView) hasViews.internalFindViewById(R.id.tvOrderNum));
        hospitalView = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        scheduleView = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        plusCommentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAddress));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        commentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDuration));
        timeLimitView = ((TextView) hasViews.internalFindViewById(R.id.tvDuration));
        priceView = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        statusView = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        countdownIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgCountDown));
        countdownView = ((TextView) hasViews.internalFindViewById(R.id.tvCountDown));
        rescheduleHint = ((ImageView) hasViews.internalFindViewById(R.id.imgArrowRight));
        callListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCalls));
        callContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCallsContainer));
        payHintView = ((TextView) hasViews.internalFindViewById(R.id.tvCancelOrder));
        rejectLabel = ((TextView) hasViews.internalFindViewById(R.id.tvRejectStatus));
        rejectReasonView = ((TextView) hasViews.internalFindViewById(R.id.tvRejectReason));
        finishedHint = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmOrder));
        noticeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutRedEnvelope));
        confirmCodeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutConfirmCode));
        confirmCodeView = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmCode));
        confirmCodeTip = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmTip));
        actionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutComplain));
        feeLabel = ((TextView) hasViews.internalFindViewById(R.id.tvPriceTip));
        insuranceTag = ((TextView) hasViews.internalFindViewById(R.id.tvTipInsurance));
        contentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutStatus));
        commentButton = ((TextView) hasViews.internalFindViewById(R.id.tvCommentOrder));
        avatarView = ((ImageView) hasViews.internalFindViewById(R.id.avatar));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title));
        addressDeptView = ((TextView) hasViews.internalFindViewById(R.id.address_dept));
        depositTipView = ((TextView) hasViews.internalFindViewById(R.id.baozhengjin_tip));
        depositLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayType));
        payMethodView = ((TextView) hasViews.internalFindViewById(R.id.tvPayType));
        // Looked up only to attach a click handler; no field keeps it.
        View doctorInfoView = hasViews.internalFindViewById(R.id.doctor_info_layout);
        // Handlers are attached only when the view exists, so a layout without that id has no
        // click action instead of crashing.
        if (payHintView!= null) {
            payHintView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onRefundClick();
                }

            });
        }
        if (doctorInfoView!= null) {
            doctorInfoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onDoctorClick();
                }

            });
        }
        // The handler follows the view, not the id name: tvConfirmOrder routes to
        // onCancelOrderClick and tvCancelOrder above routes to onRefundClick.
        if (finishedHint!= null) {
            finishedHint.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCancelOrderClick();
                }

            });
        }
        if (contentLayout!= null) {
            contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onRescheduleClick();
                }

            });
        }
        if (noticeLayout!= null) {
            noticeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onInviteClick();
                }

            });
        }
        if (actionLayout!= null) {
            actionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCallServiceClick();
                }

            });
        }
        if (commentButton!= null) {
            commentButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCommentClick();
                }

            });
        }
        // Called last so the parent's setup can rely on every view field and click handler being
        // in place.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the type is inferred from the assignment target, so the caller decides
        // it.
        return ((T) findViewById(id));
    }

    private void injectExtras_() {
        // Missing extras or a missing key leave orderId as it was rather than clearing it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                // Reads a String under the same key the builder's orderId method writes.
                orderId = extras_.getString("orderId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a new intent updates orderId; this does not rebind views or call
        // initViews again.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first; then request code 6 goes to onPaymentResult and 7 to
        // onCommentResult, and any other code is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  6  :
                onPaymentResult(resultCode, data);
                break;
            case  7  :
                onCommentResult(resultCode, data);
                break;
            default  :
                break;
        }
    }

    public static class PlusOrderDetailIntentBuilder
        extends ActivityIntentBuilder<PlusOrderDetailIntentBuilder>
    {

        /**
         * Optional fragment hosts; when one is set, the start goes through it instead of the
         * context.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public PlusOrderDetailIntentBuilder(Context context) {
            super(context, PlusOrderDetailActivity_.class);
        }

        public PlusOrderDetailIntentBuilder orderId(String orderId) {
            // Stores under the same key injectExtras_ reads.
            return super.extra("orderId", orderId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses a starter in order: support fragment, framework fragment, activity context,
            // then any other context.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options-bundle overloads need API 16 (Jelly Bean), so older devices
                    // start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat passes lastOptions on for activity callers across API
                        // levels.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive a result, so the request code is
                        // dropped and the activity is just started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so callers can chain follow-up work on the same context after the start.
            return new PostActivityStarter(context);
        }

    }

}
