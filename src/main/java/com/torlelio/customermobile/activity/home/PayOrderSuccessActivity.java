/*
 * Shows the result page after an order is paid or placed. Its views are filled from intent extras,
 * and orderType, the member-card and proxy flags, and whether an address or duration was passed
 * decide the title, the tips and which rows show. init does all of the display work once the views
 * are bound. The confirm and back handlers share one routing rule: orderType 0 goes on to a chat
 * with the consultant, and every other type returns to the main tab screen. Both handlers log a
 * Flurry event before they navigate.
 */
package com.torlelio.customermobile.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.event.UpdateChatListEvent;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_order_success)
public class PayOrderSuccessActivity extends BaseActivity {

    @ViewById
    TextView tvTitle, tvPrice, tvOrderId, tvHospital, tvDepartment, tvTime, tvAddress, tvDuration, tvOrderTip,
            tvConfirmButton, tvOrderTipInfo, tvLimit, tvLimitTip, tvPayTip;
    @ViewById
    LinearLayout layoutTime, layoutAddress, layoutDuration, layoutLimit;
    /**
     * Every order detail arrives as an intent extra. Strings that are not supplied stay null and
     * numbers stay 0, and init treats empty strings and zeros as absent.
     */
    @Extra
    String orderId, orderTitle, doctorName, orderDepartment, orderHospital, orderPrice, doctorTitle, orderTime, orderDuration, avatar, doctorDepartment, orderAddress;
    @Extra
    int consultantId;
    @Extra
    int timeLimit, questionLimit, orderType;
    @Extra
    boolean isPayViaMemberCard, isProxy;
    @Bean
    SessionService logicSessionService;
    @Extra
    long endSessionTime;
    @Bean
    OrderTask orderTask;

    /**
     * Sets orderType-specific title and limit rows first, then lets the address or duration branch
     * override visibility and tips. So an orderType 0 order that has an address still shows the
     * address row, even though it was hidden above.
     */
    @AfterViews
    protected void init() {
        if (orderType != 0) {
            enableBackButton();
        }
        // The left nav button is shown for every type and hidden again only for orderType 0.
        // INVISIBLE keeps its space in the bar.
        ImageButton leftButton = (ImageButton) findViewById(R.id.btnNavLeft);
        leftButton.setVisibility(View.VISIBLE);

        if (orderType == 0) {
            initTitle(R.string.title_pay_detail);
            leftButton.setVisibility(View.INVISIBLE);
            layoutTime.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.GONE);
            layoutDuration.setVisibility(View.GONE);

            // A time limit wins over a question limit. When both are 0, the limit row keeps the
            // visibility the layout gives it.
            if (timeLimit != 0) {
                // 时间
                layoutLimit.setVisibility(View.VISIBLE);
                tvLimitTip.setText(R.string.tip_order_limit_time);
                // The unit text is appended to the format string itself, so a timeLimit of 30
                // becomes "30" followed directly by the unit text.
                tvLimit.setText(String.format("%d" + getString(R.string.text_limit_time_unit), timeLimit));
            } else if (questionLimit != 0) {
                // 问题
                layoutLimit.setVisibility(View.VISIBLE);
                tvLimitTip.setText(R.string.tip_order_limit_question);
                tvLimit.setText(String.format("%d" + getString(R.string.text_limit_question_unit), questionLimit));
            }
            tvConfirmButton.setText(R.string.text_consult_immediately);
            tvPayTip.setText(R.string.tip_pay_status_success);
        } else if (orderType == 5) {
            if (isPayViaMemberCard) {
                initTitle(R.string.title_add_order_success);
                tvPayTip.setText(R.string.title_add_order_success);
            } else {
                initTitle(R.string.tip_pay_status_success);
                tvPayTip.setText(R.string.tip_pay_status_success);
            }
        } else {
            initTitle(R.string.title_add_order_success);
        }

        tvTitle.setText(orderTitle);
        // A member-card payment shows a fixed text in place of the amount, and orderPrice is then
        // ignored.
        tvPrice.setText(isPayViaMemberCard ? getString(R.string.text_pay_via_member_card_order_price) : orderPrice);
        tvOrderId.setText(orderId);
        tvHospital.setText(orderHospital);
        tvDepartment.setText(orderDepartment);
        tvTime.setText(orderTime);

        // An address takes precedence over a duration. The orderType 0 consult tips at the end
        // apply only when neither was passed.
        if (!TextUtils.isEmpty(orderAddress)) {
            layoutAddress.setVisibility(View.VISIBLE);
            layoutDuration.setVisibility(View.GONE);
            tvAddress.setText(orderAddress);
            tvOrderTipInfo.setText(R.string.tip_visit_order_success_info);
            if (orderType == 3) {
                tvOrderTip.setText(R.string.tip_pay_expert_order_success);
            } else if (orderType == 5) {
                tvOrderTip.setText(R.string.tip_pay_top_expert_order_success);
            } else if (isProxy) {
                tvOrderTip.setText(R.string.tip_proxy_select_address);
            } else {
                tvOrderTipInfo.setText(R.string.tip_select_visit_info);
                tvOrderTip.setText(R.string.tip_pay_visit_order_success);
                try{

                    // The link covers six characters starting 30 from the end. For a 50-character
                    // tip, that is characters 20 to 25: the end index is 26, exclusive. A tip
                    // shorter than 30 characters makes setSpan throw, and the catch then leaves
                    // the plain tip from the line above.
                    String tipsStr = getResources().getString(R.string.tip_pay_visit_order_success);
                    SpannableString ss = new SpannableString(tipsStr);
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            WebBrowserActivity_.intent(PayOrderSuccessActivity.this).title(getString(R.string.title_agreement)).url("http://api.example/meta?m=visitNotice").start();
                        }
                    }, tipsStr.length() - 30, tipsStr.length() - 30 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A transparent highlight stops the span from painting a tap highlight.
                    tvOrderTip.setHighlightColor(Color.TRANSPARENT);
                    tvOrderTip.setText(ss);
                    // LinkMovementMethod routes touches to the ClickableSpan; without it, the link
                    // text would not respond to taps.
                    tvOrderTip.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception e) {
                }

            }
        } else if (!TextUtils.isEmpty(orderDuration)) {
            layoutAddress.setVisibility(View.GONE);
            layoutDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(orderDuration);
            tvOrderTip.setText(R.string.tip_pay_phone_order_success);
        } else if (orderType == 0) {
            tvOrderTipInfo.setText(R.string.tip_consult_order_success_info);
            tvOrderTip.setText(R.string.tip_pay_consult_order_success);
        }
    }

    @Click(R.id.tvConfirmButton)
    public void onConfirmButtonClick() {
        HashMap<String, String> eventDescription = new HashMap<>();
        eventDescription.put("action", "ConfirmButtonClick");
        FlurryAgent.logEvent("PaySuccessPageClickEvent", eventDescription);

        // Non-consult orders open the main tab screen with a "position" extra of 1. When an
        // instance of that screen is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it, this page included.
        if (orderType != 0) {
            MainTabActivity_.intent(this).extra("position", 1).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            // consult order
            EventBus.getDefault().post(new UpdateChatListEvent());
            // The chat list is told to refresh before the chat opens with the consultant id and
            // session end time. This page then finishes, so back from the chat does not return
            // here.
            ChatActivity_.intent(this).doctorId(consultantId).endTime(endSessionTime).start();
            finish();
        }
    }

    /**
     * super is never called, so back never simply closes this page. It follows the confirm
     * button's routing, except that non-consult orders go to tab position 0 through tabPosition.
     */
    @Override
    public void onBackPressed() {

        HashMap<String, String> eventDescription = new HashMap<>();
        eventDescription.put("action", "BackPressed");
        FlurryAgent.logEvent("PaySuccessPageClickEvent", eventDescription);

        if (orderType != 0) {
            MainTabActivity_.intent(this).tabPosition(0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            // consult order
            EventBus.getDefault().post(new UpdateChatListEvent());
            ChatActivity_.intent(this).doctorId(consultantId).endTime(endSessionTime).start();
            finish();
        }
    }
}
