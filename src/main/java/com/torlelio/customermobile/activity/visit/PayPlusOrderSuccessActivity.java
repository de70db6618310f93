/*
 * Shows the confirmation screen after an add-on visit order succeeds, filling its labels from
 * intent extras once the views are bound. setupViews writes the title, the price (or a fixed
 * member-card price string when isPayViaMemberCard is set), the hospital, time and address. It
 * shows the deposit note only for deposit payments and makes part of the success tip a tappable
 * link that opens the service agreement in the in-app browser. The confirm button and the back key
 * both log the same analytics event, differing only in the action value, and both return to the
 * main screen at tab index 3 with CLEAR_TOP.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.service.local.OrderService;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 加号订单申请成功页
 */
@EActivity(R.layout.activity_pay_plus_order_success)
public class PayPlusOrderSuccessActivity extends BaseActivity {

    @ViewById
    TextView payTipText;
    @ViewById
    TextView titleText;
    @ViewById
    TextView priceText;

    @ViewById
    TextView hospitalText;
    @ViewById
    TextView timeText;
    @ViewById
    LinearLayout addressLayout;
    @ViewById
    TextView addressText;
    @ViewById
    TextView orderTipText;
    @ViewById
    TextView orderTipInfoText;
    @ViewById
    TextView confirmButton;
    @ViewById
    LinearLayout serviceInfoLayout;

    @Bean
    OrderService3 orderPayer;
    @Bean
    OrderService orderService;
    @ViewById
    TextView depositInfoText;
    /**
     * Assigned to this activity in setupViews so the anonymous ClickableSpan can start the browser
     * and read resources; it stays null until setupViews runs.
     */
    private Context context;

    @Extra
    String orderTitle;
    @Extra
    String orderPrice;
    @Extra
    String orderId;
    @Extra
    String orderHospital;
    @Extra
    String orderDepartment;
    @Extra
    String orderTime;
    @Extra
    String orderAddress;
    @Extra
    String orderDuration;
    @Extra
    int orderType;
    @Extra
    int timeLimit;
    @Extra
    int questionLimit;
    @Extra
    int consultantId;

    @Extra
    String doctorName;
    @Extra
    String avatarUrl;
    @Extra
    String doctorTitle;
    @Extra
    String doctorDepartment;
    @Extra
    long endSessionTime;
    @Extra
    boolean isProxy;
    @Extra
    boolean isPayViaMemberCard;
    /**
     * Filled from the extra key "sparetimeDes", not from the field name.
     */
    @Extra
    String sparetimeDescription; //空闲时间描述
    @Extra
    boolean isDepositPay;
    @AfterViews
    protected void setupViews() {

        enableBackButton();
        // Makes the left navigation button visible in addition to what enableBackButton sets up.
        ImageButton btnLeft = (ImageButton) findViewById(R.id.btnNavLeft);
        btnLeft.setVisibility(View.VISIBLE);
        initTitle("申请成功");
        context = this;

        titleText.setText(orderTitle);
        // With member-card payment the passed orderPrice is ignored and a fixed string resource is
        // shown instead.
        priceText.setText(isPayViaMemberCard ? getString(R.string.text_pay_via_member_card_order_price) : orderPrice);
        if (isDepositPay) {
            depositInfoText.setVisibility(View.VISIBLE);
        }

        hospitalText.setText(orderHospital);
        timeText.setText(orderTime + " " +sparetimeDescription );
        addressText.setText(orderAddress);

        orderTipInfoText.setText(R.string.tip_select_visit_info);
        // Plain text first; the try block below replaces it with a spannable copy of the same
        // string, and if building the span throws, the exception is swallowed and this plain text
        // stays.
        orderTipText.setText(R.string.tip_pay_visit_order_success);

        try {
            // 设置【预约挂号服务协议】文本颜色，可点击
            String tipText =getResources().getString(R.string.tip_pay_visit_order_success);
            SpannableString spanString = new SpannableString(tipText);
            ClickableSpan clickSpan = new ClickableSpan(){
                @Override
                public void onClick(View widget) {
                    // 跳转到【预约挂号服务协议】(web)
                    WebBrowserActivity_.intent(context)
                            .title(context.getString(R.string.title_agreement))
                            .url("http://resource.clinic-portal.example/service_protocol.html")
                            .start();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Blue with no underline, applied after super sets the default link state.
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            };
            // The link covers six characters, starting 24 and ending 18 characters before the end
            // of the tip string; for a 40-character tip that is indices 16 to 22, end exclusive.
            // Changing the text near the end of that string resource means moving these offsets,
            // and a tip shorter than 24 characters gives a negative start that lands in the catch.
            spanString.setSpan(clickSpan, tipText.length()-24, tipText.length()-18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the default background flash when the link is tapped.
            orderTipText.setHighlightColor(Color.TRANSPARENT);
            orderTipText.setText(spanString);
            // The ClickableSpan only receives taps with LinkMovementMethod set; without it the
            // text is coloured but does nothing.
            orderTipText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {
        }
    }

    @Click(R.id.tvConfirmButton)
    public void goToMain() {
        // Bound to the confirm button by the subclass's click listener as well as by the
        // annotation.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "ConfirmButtonClick");
        FlurryAgent.logEvent("PaySuccessPageClickEvent", params);

        Intent intent = new Intent();
        intent.setClass(this,MainActivity.class);
        // MainActivity opens tab position 3, and CLEAR_TOP removes the activities above an
        // existing MainActivity in the task, this one included.
        intent.putExtra("tabPosition",3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {


        // Does not call super, so back behaves exactly like the confirm button except for the
        // logged action value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "BackPressed");
        FlurryAgent.logEvent("PaySuccessPageClickEvent", params);

        Intent intent = new Intent();
        intent.setClass(this,MainActivity.class);
        intent.putExtra("tabPosition",3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

}
