/*
 * Extends the member-card payment screen with the runtime wiring its annotations ask for. onCreate
 * fills the service fields and reads the intent extras into the card, the two string fields and
 * the visit-order flag, then lets the base class create itself, and only then sets the layout.
 * Setting the layout fires the notifier, whose callback onViewChanged looks up each view, attaches
 * click handlers for the balance toggle, the two pay options and the pay button, and finally calls
 * initViews(). Payment results return through onActivityResult, and IntentBuilder puts the card
 * and flags into the launching intent under the keys refreshPayAmount reads.
 */
package com.torlelio.customermobile.activity.member;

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
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.AlipayService_;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.logic.WeixinPayService_;
import com.torlelio.customermobile.model.MemberCardInfo;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views, injected services and intent extras into PayMemberCardActivity; start
 * it through intent() so the extras use the keys read in refreshPayAmount().
 */
public final class PayMemberCardActivity_
    extends PayMemberCardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onCreate installs it as the current one while init_ registers this
     * activity, so view changes on this instance reach its own onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ and super.onCreate means listeners registered in that
        // window attach to this instance; the previous notifier is restored right after, so later
        // registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the services and extras are already in their fields when
        // the base class onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after super.onCreate; this call triggers onViewChanged, so every view field
        // stays null until this line.
        setContentView(R.layout.activity_pay_member_card);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cardService = MemberBean_.getInstance_(this);
        userManager = AccountInfoService_.getInstance_(this);
        paymentService = AlipayService_.getInstance_(this);
        orderService = WeixinPayService_.getInstance_(this);
        // Extras are read once here; setIntent reads them again when a new intent arrives.
        refreshPayAmount();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so any way of setting the layout rebinds the views
        // and runs initViews() again.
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
        cardNameView = ((TextView) hasViews.internalFindViewById(R.id.tvCardName));
        cityView = ((TextView) hasViews.internalFindViewById(R.id.tvCardCity));
        timeLimitView = ((TextView) hasViews.internalFindViewById(R.id.tvCardTimeLimit));
        priceView = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        balanceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAccountBalance));
        balanceView = ((TextView) hasViews.internalFindViewById(R.id.tvAccountBalance));
        balanceIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgBalanceCheckbox));
        paymentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPay));
        totalPriceView = ((TextView) hasViews.internalFindViewById(R.id.tvNeedPay));
        onlinePayOption = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaWeixin));
        offlinePayOption = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaAlipay));
        View view_tvPay = hasViews.internalFindViewById(R.id.tvPay);
        // Each listener is attached only if the layout contains that id; a layout missing one just
        // leaves that control without a click handler.
        if (balanceLayout!= null) {
            balanceLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayMemberCardActivity_.this.toggleBalance();
                }

            });
        }
        if (onlinePayOption!= null) {
            onlinePayOption.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayMemberCardActivity_.this.selectOnlinePay();
                }

            });
        }
        if (offlinePayOption!= null) {
            offlinePayOption.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayMemberCardActivity_.this.selectOfflinePay();
                }

            });
        }
        if (view_tvPay!= null) {
            view_tvPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayMemberCardActivity_.this.submitOrder();
                }

            });
        }
        // Called last, after every view field and listener is in place, so initViews() can use all
        // the fields bound above.
        initViews();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class always sees the result first; only request code 34 continues on to
        // onPaymentResult.
        super.onActivityResult(requestCode, resultCode, data);
        // only results for request code 34 are forwarded
        if (requestCode != 34) {
            return;
        }
        onPaymentResult(resultCode, data);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent; fields whose keys are absent keep their earlier
        // values.
        refreshPayAmount();
    }

    /**
     * Copies only the keys that are present: the "userName" string goes to sourceId and "idNo" to
     * sourceType. With no extras bundle nothing changes, and a missing "isFromVisitOrder" leaves
     * fromVisitOrder at its previous value, which is false on first creation.
     */
    private void refreshPayAmount() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("memberCardInfo")) {
                memberCard = (MemberCardInfo) extras_.getSerializable("memberCardInfo");
            }
            if (extras_.containsKey("userName")) {
                sourceId = extras_.getString("userName");
            }
            if (extras_.containsKey("idNo")) {
                sourceType = extras_.getString("idNo");
            }
            if (extras_.containsKey("isFromVisitOrder")) {
                fromVisitOrder = extras_.getBoolean("isFromVisitOrder");
            }
        }
    }

    /**
     * Fluent builder whose setters each store one extra under the key refreshPayAmount expects;
     * for example, intent(ctx).memberCard(card).fromVisitOrder(true) yields the extras
     * "memberCardInfo" and "isFromVisitOrder" set to true.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<PayMemberCardActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, PayMemberCardActivity_.class);
        }

        public PayMemberCardActivity_.IntentBuilder memberCard(MemberCardInfo memberCard) {
            return super.extra("memberCardInfo", memberCard);
        }

        public PayMemberCardActivity_.IntentBuilder userName(String userName) {
            return super.extra("userName", userName);
        }

        public PayMemberCardActivity_.IntentBuilder fromVisitOrder(boolean fromVisitOrder) {
            return super.extra("isFromVisitOrder", fromVisitOrder);
        }

        public PayMemberCardActivity_.IntentBuilder idNo(String idNo) {
            return super.extra("idNo", idNo);
        }

        /**
         * Launches from the most specific caller available: a support fragment first, then a
         * framework fragment, then an Activity context. A plain Context falls back to
         * startActivity, so the request code is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is passed only on API 16 and up, where the overload that
                    // takes it exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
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

    }

}
