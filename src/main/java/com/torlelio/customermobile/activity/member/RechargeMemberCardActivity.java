/*
 * Checkout screen for one MemberCard passed in as an extra: it shows the card's name, price and
 * time limit, lets the user pick WeChat or Alipay, and starts payment. Tapping pay sends an order
 * request through AccountTask. The RequestPaySuccessEvent reply is routed to WxPayTask or
 * AliPayTask according to payType at that moment. A CheckOrderStatusEvent opens the result screen
 * under code 10028, and its RESULT_OK is passed back to the caller before this screen closes; a
 * CancelPayEvent only shows a failure toast.
 */
package com.torlelio.customermobile.activity.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.CancelPayEvent;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.task.background.AccountTask;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.WxPayTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge_member_card)
public class RechargeMemberCardActivity extends BaseActivity {

    @Bean
    AccountTask accountTask;

    @Bean
    AliPayTask aliPayTask;

    @Bean
    LoginUserManager userManager;

    @Bean
    WxPayTask wxPayTask;

    @ViewById
    LinearLayout layoutPayViaAlipay;

    @ViewById
    LinearLayout layoutPayViaWeixin;

    @ViewById
    TextView tvCardLimit;

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvNeedPay;

    @ViewById
    TextView tvPrice;

    @ViewById
    TextView tvTip;

    @Extra
    MemberCard memberCard;

    @Extra
    boolean isFromVisitOrder;

    /**
     * Set in init before the FAQ span is built, because the span's callbacks read it.
     */
    private Context context;
    // 1: 微信支付, 5: 支付宝支付
    private int payType = 1;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_create_order);
        context = this;

        // The name falls back to the title when empty; below, the limit text falls back from time
        // to timeLimit in the same way.
        tvName.setText(TextUtils.isEmpty(memberCard.getName()) ? memberCard.getTitle() : memberCard.getName());
        tvPrice.setText("¥" + memberCard.getPrice());
        tvCardLimit.setText(String.format(getString(R.string.text_item_member_card_limit), TextUtils.isEmpty(memberCard.getTime()) ? memberCard.getTimeLimit() : memberCard.getTime()));
        // The amount due copies the displayed price text, including the currency sign.
        tvNeedPay.setText(tvPrice.getText().toString());

        // 设置FAQ
        String tipsStr = "";
        try {
            tipsStr = context.getResources().getString(R.string.tip_recharge_member_card_faq);
            SpannableString ss = new SpannableString(tipsStr);
            // Characters from index 9 to the end become a link, and the first nine stay plain. If
            // the string is shorter than 9 characters, setSpan throws and the catch leaves tvTip
            // with its text from the layout.
            ss.setSpan(new ClickableSpan() {
                           @Override
                           public void updateDrawState(TextPaint ds) {
                               super.updateDrawState(ds);
                               // Draws the link in the blue color resource with no underline.
                               ds.setColor(context.getResources().getColor(R.color.blue));
                               ds.setUnderlineText(false);
                           }

                           @Override
                           public void onClick(View widget) {
                               WebBrowserActivity_.intent(context)
                                       .title(context.getString(R.string.title_member_card_faq))
                                       .url("http://resource.clinic.example/h5/protocol-service.html")
                                       .start();
                           }
                       }
                    , 9, tipsStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent
            // highlight stops the tapped range from getting a colored background.
            tvTip.setHighlightColor(Color.TRANSPARENT);
            tvTip.setText(ss);
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }

        // 默认微信支付
        layoutPayViaWeixin.setSelected(true);
    }

    @Click(R.id.layoutPayViaWeixin)
    protected void onWeixinPayClick() {
        // payType and the selected states change together in both click handlers, so the
        // highlighted option matches what onPayClick sends.
        payType = 1;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    @Click(R.id.layoutPayViaAlipay)
    protected void onAlipayClick() {
        payType = 5;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }

    /**
     * 创建订单
     */
    @Click(R.id.btnPay)
    protected void onPayClick() {
        // The order is built from the user's name, the chosen payType, the card's price and type,
        // and a fixed 1. Nothing is paid here; the next step waits for RequestPaySuccessEvent.
        accountTask.requestPay(userManager.getUser().getName(), payType, memberCard.getPrice(), 1, memberCard.getType());
    }

    /**
     * 结果页返回
     */
    @OnActivityResult(10028)
    protected void onRechargeMemberCardResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void onEventMainThread(RequestPaySuccessEvent event) {
        // payType is read when the reply arrives, not when pay was tapped, so switching the method
        // in between changes which payment task is called. Any value other than 1 or 5 does
        // nothing.
        if (payType == 5) {
            // 支付宝支付
            aliPayTask.requestPay(event.getResult());
        } else if (payType == 1) {
            // 微信支付
            wxPayTask.requestPay(event.getAppId(), event.getPartnerId(), event.getTimestamp(), event.getNoncestr(), event.getPrepayId(), event.getSign());
        }
    }

    /**
     * 查看支付状态成功，跳转到充值结果页
     */
    public void onEventMainThread(CheckOrderStatusEvent event) {
        // 成功后,跳转
        RechargeMemberCardResultActivity_.intent(this)
                .memberCard(memberCard)
                .paySuccess(true)
                .startForResult(10028);
    }

    /**
     * 支付失败
     */
    public void onEventMainThread(CancelPayEvent event) {
        // Shows a toast and nothing more; the screen stays open so the user can try again.
        Toast.makeText(this, R.string.tip_pay_status_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
