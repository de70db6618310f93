/*
 * Subclass that wires RechargeBalanceActivity to its layout, services and extras. init_ runs
 * before the parent onCreate: it registers for view-change notices, obtains the four services and
 * copies extras into fields. Setting the layout then triggers onViewChanged, which binds eight
 * views, attaches three click listeners and calls initViews. onActivityResult routes request code
 * 30, setIntent re-reads extras, and RechargeBalanceIntentBuilder writes the three extras under
 * the same keys readExtras reads.
 */
package com.torlelio.customermobile.activity.balance;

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
import com.torlelio.customermobile.service.logic.AlipayService_;
import com.torlelio.customermobile.service.api.BalanceService_;
import com.torlelio.customermobile.service.logic.WeixinPayService_;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeBalanceActivity_
    extends RechargeBalanceActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starts from any Context; AccountBalanceActivity passes itself, so the result comes back to
     * its request code 8.
     */
    public static RechargeBalanceIntentBuilder intent(Context context) {
        return new RechargeBalanceIntentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All services are set before the parent onCreate and before initViews uses them.
        accountInfoService = AccountInfoService_.getInstance_(this);
        alipayRechargeService = AlipayService_.getInstance_(this);
        weixinRechargeService = WeixinPayService_.getInstance_(this);
        balanceService = BalanceService_.getInstance_(this);
        // Reading extras here means currentBalance, rechargePrice and givePrice hold their passed
        // values when initViews formats them.
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, the fields stay at 0.
        if (extras_!= null) {
            // Each key is checked separately, so a missing key keeps the field's current value,
            // which matters when setIntent re-reads extras.
            if (extras_.containsKey("currentBalance")) {
                currentBalance = extras_.getDouble("currentBalance");
            }
            if (extras_.containsKey("rechargePrice")) {
                // The key strings must match those written by the builder's with* methods below.
                rechargePrice = extras_.getInt("rechargePrice");
            }
            if (extras_.containsKey("givePrice")) {
                givePrice = extras_.getInt("givePrice");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 30, the result screen, is routed to handleRechargeResult.
        switch (requestCode) {
            case 30:
                handleRechargeResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ go into this activity's notifier during setup,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers onViewChanged and so initViews, after the extras and services are in
        // place.
        setContentView(R.layout.activity_recharge_balance);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from layout ids, e.g. accountNumberText is bound to tvAccountNumber.
        accountNumberText = ((TextView) hasViews.internalFindViewById(R.id.tvAccountNumber));
        accountBalanceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAccountBalance));
        balanceText = ((TextView) hasViews.internalFindViewById(R.id.tvAccountBalance));
        rechargeMoneyText = ((TextView) hasViews.internalFindViewById(R.id.tvRechargeMoney));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        weixinPayLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaWeixin));
        alipayPayLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPayViaAlipay));
        payButton = ((TextView) hasViews.internalFindViewById(R.id.tvPay));
        {
            // Listeners go on only if the views exist; the ids match the @Click annotations on the
            // three handlers.
            if (weixinPayLayout!= null) {
                 weixinPayLayout.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View view) {
                        selectWeixinPay();
                    }

                });
            }
        }
        {
            if (alipayPayLayout!= null) {
                 alipayPayLayout.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View view) {
                        selectAlipayPay();
                    }

                });
            }
        }
        {
            if (payButton!= null) {
                 payButton.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View view) {
                        submitRecharge();
                    }

                });
            }
        }
        // Called after all bindings, since initViews writes to every bound view.
        initViews();
    }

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

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Updates the extra fields only; initViews is not called here, so text already shown is
        // not redrawn by this method.
        readExtras();
    }

    public static class RechargeBalanceIntentBuilder
        extends ActivityIntentBuilder<RechargeBalanceIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        /**
         * Neither fragment field is assigned anywhere in this class, so startForResult always
         * falls through to the context branch.
         */
        public RechargeBalanceIntentBuilder(Context context) {
            super(context, RechargeBalanceActivity_.class);
        }

        public RechargeBalanceIntentBuilder withCurrentBalance(double value) {
            // Each setter stores its value under the key readExtras looks for, with the matching
            // type (double or int).
            return ((RechargeBalanceIntentBuilder) super.extra("currentBalance", value));
        }

        public RechargeBalanceIntentBuilder withRechargePrice(int value) {
            return ((RechargeBalanceIntentBuilder) super.extra("rechargePrice", value));
        }

        public RechargeBalanceIntentBuilder withGivePrice(int value) {
            return ((RechargeBalanceIntentBuilder) super.extra("givePrice", value));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    // The options-bundle overload exists only from API 16 (JELLY_BEAN).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        nativeFragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // An Activity context gets the result in its onActivityResult with this
                        // requestCode.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context cannot receive results, so requestCode is
                            // dropped and the screen is simply started.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned in every branch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
