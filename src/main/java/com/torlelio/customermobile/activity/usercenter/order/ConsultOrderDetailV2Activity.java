/*
 * Shows one consultation order passed in as an extra and keeps the screen in step with its status.
 * updateViews draws every field from order, picks the status icon and decides which of the pay,
 * comment and cancel controls appear. It runs at start, after a successful pay result and whenever
 * an OrderStatusEvent brings a new score. While status is 0, a handler ticks a payment countdown
 * once a second. Doctor details and agreement text come in as EventBus events handled on the main
 * thread, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.torlelio.customermobile.activity.usercenter.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.order.CommentOrderActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.constant.CommentType;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.AgreementEvent;
import com.torlelio.customermobile.event.DoctorInfoEvent;
import com.torlelio.customermobile.event.OrderStatusEvent;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.api.AssociateKeyService;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.PhoneUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_consult_order_detail_v2)
public class ConsultOrderDetailV2Activity extends BaseActivity {
    /**
     * The only copy of the order on this screen; the pay result and OrderStatusEvent handlers
     * change its status and score in place before each redraw.
     */
    @Extra
    OrderHistory order;
    @Bean
    OrderService3 orderService;
    @Bean
    AssociateKeyService doctorService;
    @Bean
    AccountInfoService dataHelper;

    @ViewById
    TextView scheduleTime;
    @ViewById
    ImageView avatar;
    @ViewById
    TextView orderNo;
    @ViewById
    TextView doctorName;
    @ViewById
    TextView doctorDescription;
    @ViewById
    LinearLayout timeLimitLayout;
    @ViewById
    TextView timeLimit;
    @ViewById
    LinearLayout questionLimitLayout;
    @ViewById
    TextView questionLimit;
    @ViewById
    TextView price;
    @ViewById
    ImageView statusIcon;
    @ViewById
    TextView status;
    @ViewById
    TextView action;
    @ViewById
    View bottomLayout;
    @ViewById
    TextView cancel;
    @ViewById
    TextView orderStateSummary;
    @ViewById
    View orderStateLayout;
    @ViewById
    TextView agreementLink;


    /**
     * Pads minutes and seconds to two digits, so 5 is shown as 05 in the countdown.
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");


    @AfterViews
    protected void initPage() {
        // avatarLoader must exist before updateViews, which uses it to draw the avatar.
        enableBackButton();
        initTitle(R.string.title_order_detail);
        findViewById(R.id.imgContactCall).setVisibility(View.VISIBLE);

        avatarLoader = new ImageLoader2();
        updateViews();
        orderService.load(order.getType(), order.getHospitalId(), order.getConsultantId());
    }

    private void updateViews() {
        // createTime is in seconds, so it is scaled to milliseconds for Date.
        scheduleTime.setText(DateUtils.format(new Date(order.getCreateTime() * 1000L), "MM月dd日 HH:mm"));
        avatarLoader.display(context, avatar, order.getAvatar(), 13, false);
        orderNo.setText(order.getOrderNo());
        doctorName.setText(order.getConsultantName());

        // A zero price shows the free label instead of a formatted amount.
        if (order.getPrice() == 0) {
            price.setText(getString(R.string.text_free));
        } else {
            price.setText(String.format(getString(R.string.text_price_with_decimals), order.getPrice()));
        }

        // A zero time limit hides the whole row.
        if (order.getTimeLimit() == 0) {
            timeLimitLayout.setVisibility(View.GONE);
        } else {
            timeLimitLayout.setVisibility(View.VISIBLE);
            timeLimit.setText(order.getTimeLimit() + getString(R.string.text_limit_time_unit));
        }

        questionLimitLayout.setVisibility(View.VISIBLE);
        questionLimit.setText(R.string.text_limit_question_no);
        // doctorInfo and doctorDescription are filled only when a DoctorInfoEvent is handled.
        doctorService.loadDoctorInfo(order.getConsultantId());

        // All optional controls are hidden and the generic icon is set first. Each branch below
        // then switches on only what its status needs, and a redraw after a status change keeps
        // nothing from the earlier state. Any status not matched keeps the generic icon and shows
        // no actions.
        action.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        status.setText(order.getStatusName());
        statusIcon.setImageResource(R.drawable.icon_order_status_other);
        // Status 0 is the only state with a countdown and with pay and cancel controls.
        if (order.getStatus() == 0) {
            tickCountdown();

            action.setVisibility(View.VISIBLE);
            action.setText("立即支付");

            cancel.setVisibility(View.VISIBLE);

            bottomLayout.setVisibility(View.VISIBLE);

            statusIcon.setImageResource(R.drawable.icon_order_status_unpay);
        } else if (order.getStatus() == 1) {
            statusIcon.setImageResource(R.drawable.icon_order_status_ok);
        } else if (order.getStatus() == 2 || order.getStatus() == 7) {
            // A non-zero score means a comment exists, so the comment action and bottom bar stay
            // hidden; a zero score offers the comment action.
            if (order.getScore() != 0.0) {// 已有评分
                action.setText(getString(R.string.text_show_comment_plus));
                action.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else {
                action.setText(getString(R.string.text_to_comment));
                action.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }

            statusIcon.setImageResource(R.drawable.icon_order_status_ok);
        } else if (order.getStatus() == 5) {
            statusIcon.setImageResource(R.drawable.icon_order_status_refund);
        }
    }

    /**
     * Reposts refreshTask every refreshIntervalMs while the countdown runs.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left to pay; 0 means not yet computed, so the next tick derives it from the clock.
     */
    private long countdownSeconds;
    private int refreshIntervalMs = 1000;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            tickCountdown();
        }
    };

    /**
     * The first call computes what is left of a 30-minute payment window from the creation time;
     * later calls subtract one per one-second repost. Example: created at 1000 s with the clock at
     * 2000 s gives 1000 + 1800 - 2000 = 800 seconds, shown as 13:20 (800 / 60 = 13, 800 % 60 =
     * 20). At zero, on a negative start or at any status other than 0, it stops reposting, shows
     * the cancelled label and hides the action.
     */
    private void tickCountdown() {
        if (countdownSeconds == 0) {
            countdownSeconds = order.getCreateTime() + 30 * 60 - new Date().getTime() / 1000;
        } else {
            countdownSeconds--;
        }

        if (order.getStatus() == 0 && countdownSeconds > 0) {
            status.setText("待支付  " + String.format("%s:%s", timeFormat.format(countdownSeconds / 60), timeFormat.format(countdownSeconds % 60)));
            // 仍在倒计时时才继续刷新
            handler.postDelayed(refreshTask, refreshIntervalMs);
        } else {
            status.setText("已取消");
            action.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 0x06 matches the startForResult in onActionClick, and anything but RESULT_OK
     * leaves the order as it is. The pending tick is removed first: with status 1 it would take
     * the else branch and overwrite the status with the cancelled label.
     */
    @OnActivityResult(0x06)
    protected void onPayResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) return;
        handler.removeCallbacks(refreshTask);
        order.setStatus(1);
        updateViews();
    }

    @Click(R.id.imgContactCall)
    protected void onCallServiceClick() {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setMessage(getString(R.string.tip_customer_service_call));
        confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.call(ConsultOrderDetailV2Activity.this, "4001112222");
            }
        });
        confirmDialog.create().show();
    }

    /**
     * The pay path applies only while unpaid with time left. The remaining seconds are handed on
     * so the pay screen continues the same window. Until DoctorInfoEvent has set doctorInfo, a tap
     * only asks for it again.
     */
    @Click(R.id.tvAction)
    public void onActionClick() {
        if (order.getStatus() == 0 && countdownSeconds > 0) {
            if (doctorInfo == null) {
                doctorService.loadDoctorInfo(order.getConsultantId());
                return;
            }
            // Avatar, consultant id and title come from doctorInfo and the rest from order.
            // showPrice passes the label text, so a free order sends the free label, and countdown
            // hands over the seconds left.
            CreateOrderActivity_.intent(this)
                    .isFromOrderDetail(true)
                    .orderId(order.getOrderNo())
                    .orderType(order.getType())
                    .doctorName(order.getConsultantName())
                    .avatar(doctorInfo.getAvatar())
                    .consultantId(doctorInfo.getConsultantId())
                    .hospital(order.getHospitalName())
                    .department(order.getDeptName())
                    .orderPrice((int) order.getPrice())
                    .doctorTitle(doctorInfo.getTitleName())
                    .showPrice(price.getText().toString().trim())
                    .countdown(countdownSeconds)
                    .startForResult(0x06);

            return;
        }
        
        // hasComment uses the same non-zero-score rule as updateViews.
        if (order.getStatus() == 2 || order.getStatus() == 7) {
            CommentOrderActivity_.intent(this)
                    .orderId(order.getOrderNo())
                    .commentType(CommentType.CONSULT)
                    .extra("position", 0)
                    .hasComment(order.getScore() != 0.0)
                    .start();
        }

    }

    @Click(R.id.layoutDoctor)
    protected void onDoctorClick() {
        // Opens the doctor profile for this order's consultant.
        DoctorInfoV2Activity_.intent(this)
                .consultantId(order.getConsultantId())
                .start();
    }

    /**
     * Null until the first DoctorInfoEvent; the pay branch of onActionClick needs it.
     */
    private ConsultDoctorInfo doctorInfo;
    /**
     * 医生详情
     */
    public void onEventMainThread(DoctorInfoEvent event) {
        // Each event replaces any earlier info; the description joins hospital and department with
        // two spaces.
        doctorInfo = event.getDoctorInfo();

        doctorDescription.setText(doctorInfo.getHospitalName() + "  " + doctorInfo.getDeptName());
    }

    /**
     * Created in initPage before updateViews first uses it.
     */
    private ImageLoader2 avatarLoader;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before the views are set up, so events answering the loads started from
        // initPage reach this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus holds no reference after destroy.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AgreementEvent event) {
        // Empty text leaves the order-state section untouched.
        if (TextUtils.isEmpty(event.getText())) return;
        orderStateLayout.setVisibility(View.VISIBLE);
        orderStateSummary.setText(event.getText());

        try {
            SpannableString spanString = new SpannableString("附：《预约服务协议》");
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_.intent(context)
                            .title(context.getString(R.string.title_visit_order_faq))
                            .url("http://api.clinic-service.example/meta?m=visitNotice")
                            .start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Blue and without underline, drawn over the default link style.
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            };

            // The span runs from index 2 to the end, so the first two characters stay plain text.
            spanString.setSpan(span, 2, "附：《预约服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementLink.setHighlightColor(Color.TRANSPARENT);// 点击后的背景
            agreementLink.setText(spanString);
            // Without LinkMovementMethod the ClickableSpan would get no taps.
            agreementLink.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {}

        agreementLink.setVisibility(View.GONE);
    }

    public void onEventMainThread(OrderStatusEvent event) {
        // The new score decides in updateViews whether the comment action is still offered.
        order.setScore(event.getScore());
        updateViews();
    }
}
