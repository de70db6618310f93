/*
 * Lets the user pay for a chosen recharge amount. The balance, price and bonus come in as extras
 * and are shown by initViews, along with a tip whose tail is a tappable link. The user picks a
 * payment type, 1 or 5, and submitRecharge hands the price to the matching payment service.
 * Payment outcomes arrive as EventBus events that open RechargeResultActivity_ with request code
 * 30 or ask BalanceService to check the order. A RESULT_OK back from that screen is passed up and
 * this screen closes.
 */
package com.torlelio.customermobile.activity.balance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.PayOrderIdEvent;
import com.torlelio.customermobile.event.PaymentResultEvent;
import com.torlelio.customermobile.event.PaySuccessEvent2;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.service.logic.AlipayService;
import com.torlelio.customermobile.service.api.BalanceService;
import com.torlelio.customermobile.service.logic.WeixinPayService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge_balance)
public class RechargeBalanceActivity extends BaseActivity {

    @ViewById
    TextView accountNumberText;
    @ViewById
    LinearLayout accountBalanceLayout;
    @ViewById
    TextView balanceText;
    @ViewById
    TextView rechargeMoneyText;
    @ViewById
    TextView tipText;
    @ViewById
    LinearLayout weixinPayLayout;
    @ViewById
    LinearLayout alipayPayLayout;
    @ViewById
    TextView payButton;

    /**
     * The three extras are read before initViews runs; a missing key leaves the Java default of 0.
     */
    @Extra
    double currentBalance;
    @Extra
    int rechargePrice;
    @Extra
    int givePrice;

    @Bean
    AccountInfoService accountInfoService;
    @Bean
    AlipayService alipayRechargeService;
    @Bean
    WeixinPayService weixinRechargeService;
    @Bean
    BalanceService balanceService;

    /**
     * 1 or 5, set by the two selection handlers; submitRecharge checks only for 5.
     */
    private int paymentType;
    /**
     * Null until a PayOrderIdEvent arrives; passed to the result screen and the order check as-is.
     */
    private String payOrderId;

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_recharge);
        accountNumberText.setText(accountInfoService.getUser().getName());
        // Shown with decimals, while the recharge price below uses the plain price format.
        balanceText.setText(String.format(getString(R.string.text_price_with_decimals), currentBalance));
        // Hides the balance row when the balance is exactly 0.0, including when the extra was
        // absent.
        if (currentBalance == 0.0) {
            accountBalanceLayout.setVisibility(View.GONE);
        }
        rechargeMoneyText.setText(String.format(getString(R.string.text_price), rechargePrice));
        // The button shows price plus bonus, e.g. 100 + 20 shows 120.
        payButton.setText(getString(R.string.text_recharge_balance_button, rechargePrice + givePrice));

        try {
            String tipStr = context.getResources().getString(R.string.tip_recharge_balance_faq);
            SpannableString span = new SpannableString(tipStr);
            // The first 11 characters stay plain and the rest is the link; a shorter string makes
            // setSpan throw, the empty catch swallows it, and tipText keeps its layout text.
            int startIndex = 11;
            int endIndex = tipStr.length();
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_
                            .intent(context)
                            .title(context.getString(R.string.title_recharge_balance_agreement))
                            .url("http://resource.clinic-app.example/h5/recharge.html")
                            .start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link text blue without the default underline.
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            };
            span.setSpan(clickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight keeps the tapped text from showing a highlight colour.
            tipText.setHighlightColor(Color.TRANSPARENT);
            tipText.setText(span);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {}
        // Starts with type 1 and its layout selected, matching selectWeixinPay.
        paymentType = 1;
        weixinPayLayout.setSelected(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnActivityResult(30)
    protected void handleRechargeResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // RESULT_OK is passed on to the caller, where AccountBalanceActivity uses it to request
        // the balance again.
        setResult(RESULT_OK);
        finish();
    }

    @Click(R.id.layoutPayViaWeixin)
    protected void selectWeixinPay() {
        paymentType = 1;
        weixinPayLayout.setSelected(true);
        alipayPayLayout.setSelected(false);
    }

    @Click(R.id.layoutPayViaAlipay)
    protected void selectAlipayPay() {
        paymentType = 5;
        weixinPayLayout.setSelected(false);
        alipayPayLayout.setSelected(true);
    }

    @Click(R.id.tvPay)
    protected void submitRecharge() {
        // Type 5 goes to alipayRechargeService and any other value to weixinRechargeService; both
        // get the price without the bonus.
        if (paymentType == 5) {
            alipayRechargeService.recharge(rechargePrice, paymentType, accountInfoService.getUser().getName());
        } else {
            weixinRechargeService.recharge(rechargePrice, paymentType, accountInfoService.getUser().getName());
        }
    }

    public void onEventMainThread(PaymentResultEvent paySignResult) {
        int status = paySignResult.getResult().getStatus();
        // Status 1 counts as success and gets a toast; the result screen opens either way with
        // that flag.
        if (status == 1) {
            Toast.makeText(this, getString(R.string.tip_pay_status_success), Toast.LENGTH_SHORT).show();
        }
        // payOrderId is whatever the last PayOrderIdEvent set, or null if none has arrived.
        RechargeResultActivity_.intent(this)
                .rechargeSuccess(paySignResult.getResult().getStatus() == 1)
                .payMethod(paymentType)
                .payAmount(rechargePrice)
                .recordId(payOrderId)
                .startForResult(30);
    }

    public void onEventMainThread(PayOrderIdEvent payOrderIdEvent) {
        payOrderId = payOrderIdEvent.getPayOrderId();
    }

    public void onEventMainThread(PaySuccessEvent2 paySuccessEvent) {
        // This event always opens the result screen with rechargeSuccess set to false.
        RechargeResultActivity_.intent(this)
                .rechargeSuccess(false)
                .payMethod(paymentType)
                .payAmount(rechargePrice)
                .recordId(payOrderId)
                .startForResult(30);
    }

    public void onEventMainThread(PaySuccessEvent3 paySuccessEvent) {
        // Checks the order id from the last PayOrderIdEvent, which may be null.
        balanceService.checkRechargeOrder(payOrderId);
    }

}
