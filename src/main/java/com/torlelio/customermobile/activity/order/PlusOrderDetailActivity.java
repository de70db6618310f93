/*
 * Shows one order's details. initViews asks OrderService3 to load the order for the orderId extra,
 * and the loaded OrderDetail reaches this activity as an OrderDetailEvent on EventBus; that
 * handler fills the views and picks labels by order type and status. For statuses 0 and 10 it also
 * starts a one-second Handler countdown. Click handlers and the other EventBus handlers reuse the
 * stored orderDetail to reschedule, confirm, refund, comment, call support or share a WeChat
 * invite link. Results for request codes 6 and 7 reload or patch the screen, and events only
 * arrive between the register call in onCreate and the unregister call in onDestroy.
 */
package com.torlelio.customermobile.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.AppConfig;
import com.torlelio.customermobile.constant.CommentType;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.dialog.InviteDialog;
import com.torlelio.customermobile.dialog.NoticeDialog;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.OrderDetailEvent;
import com.torlelio.customermobile.event.NoticeEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.BalanceRequestEvent;
import com.torlelio.customermobile.event.OrderStatusEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent4;
import com.torlelio.customermobile.event.CallStatusEvent;
import com.torlelio.customermobile.event.OrderFinishedEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.service.api.BalanceService;
import com.torlelio.customermobile.model.OrderCall;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.util.UrlUtils;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.BitmapUtils;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_plus_order_detail)
public class PlusOrderDetailActivity extends BaseActivity {



    @Bean
    OrderService3 orderController;

    @Bean
    BalanceService orderActionService;

    @Bean
    AccountInfoService accountManager;

    /**
     * The order key used for every load: at start, after a successful request-code-6 result, and
     * on OrderRefreshEvent4.
     */
    @Extra
    String orderId;

    /**
     * Null until the first OrderDetailEvent and replaced on every reload. onCommentClick,
     * updateCountdown and several event handlers dereference it without a null check, so they rely
     * on the order having loaded first.
     */
    private OrderDetail orderDetail;

    /**
     * Remaining seconds of the running countdown. It is set by the status 0 and 10 branches,
     * lowered by one each tick, and passed as remainSeconds when rescheduling.
     */
    private long countdownSeconds;

    @ViewById
    TextView orderNoView;
    @ViewById
    TextView hospitalView;
    @ViewById
    TextView scheduleView;
    @ViewById
    LinearLayout plusCommentLayout;
    @ViewById
    TextView addressView;
    @ViewById
    LinearLayout commentLayout;
    @ViewById
    TextView timeLimitView;
    @ViewById
    TextView priceView;
    @ViewById
    TextView statusView;
    @ViewById
    ImageView countdownIcon;
    @ViewById
    TextView countdownView;
    /**
     * Its visibility doubles as the gate for onRescheduleClick: it is shown only while a status 0
     * or 10 countdown runs, and hidden when the countdown ends, on each reload, and after
     * commenting or finishing.
     */
    @ViewById
    ImageView rescheduleHint;
    @ViewById
    LinearLayout callListLayout;
    @ViewById
    LinearLayout callContainer;
    @ViewById
    TextView payHintView;
    @ViewById
    TextView rejectLabel;
    @ViewById
    TextView rejectReasonView;
    @ViewById
    TextView finishedHint;
    @ViewById
    RelativeLayout noticeLayout;
    @ViewById
    LinearLayout confirmCodeLayout;
    @ViewById
    TextView confirmCodeView;
    @ViewById
    TextView confirmCodeTip;
    @ViewById
    LinearLayout actionLayout;
    @ViewById
    TextView commentButton;
    @ViewById
    LinearLayout depositLayout;
    @ViewById
    TextView payMethodView;
    @ViewById(R.id.baozhengjin_tip)
    TextView depositTipView;

    /**
     * 订单详细信息[服务]
     */
    @ViewById(R.id.avatar)
    ImageView avatarView;
    @ViewById(R.id.name)
    TextView nameView;
    @ViewById(R.id.title)
    TextView titleView;
    @ViewById(R.id.address_dept)
    TextView addressDeptView;
    @ViewById
    TextView feeLabel;
    @ViewById
    TextView insuranceTag;
    @ViewById
    RelativeLayout contentLayout;

    /**
     * Built during construction on the main thread, so posted ticks run on that thread and may
     * update views directly.
     */
    private Handler handler = new Handler();
    /**
     * One tick of the countdown; updateCountdown reposts this same instance, which lets
     * stopCountdown cancel the whole chain with one removeCallbacks.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };
    private int countdownInterval = 1000; // 1秒
    /**
     * Pads to at least two digits, e.g. 5 becomes "05" while 125 stays "125".
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * Set on the first BalanceRequestEvent so that later events do not submit again; nothing here
     * resets it, so it holds for the life of this activity instance.
     */
    private boolean requestSent = false;//防止重复发出请求

    /**
     * Opens the invite dialog and, when the user chooses to share, posts the invite link to WeChat
     * through shareInviteLink.
     */
    private void showInviteDialog() {
        InviteDialog dialog = new InviteDialog(this);
        dialog.setOnShareListener(new InviteDialog.InviteListener() {
            @Override
            public void onShare() {
                shareInviteLink();
            }
        });
        dialog.create().show();
    }

    /**
     * 分享邀请链接
     */
    private void shareInviteLink() {
        // Builds the invite page URL on AppConfig.WEB_HOST with a type and the logged-in
        // customer's id, passing each value through UrlUtils.encodeParam before URL-encoding. If
        // encoding throws, the stack trace is printed and the URL holds only the host.
        WXWebpageObject webPage = new WXWebpageObject();
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.WEB_HOST);
        try {
            sb.append(String.format("/activity/invite/register/p/?type=%s&customer_id=%s",
                    URLEncoder.encode(UrlUtils.encodeParam("2"), "UTF-8"),
                    URLEncoder.encode(UrlUtils.encodeParam(String.valueOf(accountManager.getUser().getId())))
                    , "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webPage.webpageUrl = sb.toString();

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = getString(R.string.text_share_timeline_title);
        msg.description = getString(R.string.text_share_description);

        // The thumbnail comes from a bundled drawable and is turned into bytes, since
        // WXMediaMessage carries the image as thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_red_envelope);
        msg.thumbData = BitmapUtils.toByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string lets the WeChat response be matched back to this invite request.
        req.transaction = "yihu_wx_invite";
        req.message = msg;
        // WXSceneTimeline sends to the user's timeline instead of to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // Sent through the shared IWXAPI held in ApplicationContext; nothing here waits for or
        // reads the reply.
        ApplicationContext.wxApi.sendReq(req);
    }

    /**
     * Does nothing for an empty call list; otherwise it reveals the call section and appends one
     * inflated row per call to callContainer.
     */
    private void renderCallList() {
        if(orderDetail.getOrderCallList().size()==0)
            return;

        callListLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < orderDetail.getOrderCallList().size(); i++) {
            OrderCall call = orderDetail.getOrderCallList().get(i);

            LinearLayout listItem = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.layout_order_call_item, null);

            // startTime is in seconds; multiplying by the long 1000L gives Date its milliseconds
            // without int overflow.
            String callTime = DateUtils.format(
                    new Date(call.getStartTime() * 1000L), "yyyy-MM-dd HH:mm");
            ((TextView) listItem.findViewById(R.id.tvTime)).setText(callTime);

            ((TextView) listItem.findViewById(R.id.tvStatus))
                    .setText(call.getStatus() == 1 ? R.string.text_order_status_answered
                            : R.string.text_order_status_no_answer);
            // Duration is filled only for answered calls (status 1). For 125 seconds the text is
            // "02" plus the minute unit, then "05" plus the second unit; for 45 seconds the minute
            // part is skipped and only "45" with the second unit remains.
            if (call.getStatus() == 1) {
                StringBuffer sb = new StringBuffer();
                if (call.getDuration() / 60 > 0) {
                    sb.append(twoDigitFormat.format(call.getDuration() / 60)).append(
                            getString(R.string.text_minute_unit_simple));
                }
                sb.append(twoDigitFormat.format(call.getDuration() % 60)).append(
                        getString(R.string.text_second_unit));
                ((TextView) listItem.findViewById(R.id.tvDuration)).setText(sb
                        .toString());
            }
            // Rows fill the container's width and size to their own height.
            callContainer.addView(listItem, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Runs after injection. The content stays in its initial state until the OrderDetailEvent
     * handler makes contentLayout visible.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_order_detail);

        orderController.loadOrderDetail(orderId);
    }

    /**
     * Handles the CreateOrderActivity_ launch that onRescheduleClick starts with request code 6; a
     * cancelled or failed result leaves the screen as it is.
     */
    @OnActivityResult(6)
    protected void onPaymentResult(int resultCode, Intent data) {
        if(RESULT_OK != resultCode) {
            return;
        }

        orderController.loadOrderDetail(orderId);
        // Tells other subscribers to refresh their order lists; this activity has no handler for
        // this event.
        EventBus.getDefault().post(new OrderRefreshEvent2());
    }

    /**
     * Tapping the status row reschedules only while rescheduleHint is visible. It hands over the
     * on-screen texts and the live countdownSeconds, so the next screen starts from what is shown
     * here.
     */
    @Click(R.id.layoutStatus)
    public void onRescheduleClick() {
        if (rescheduleHint.getVisibility() == View.VISIBLE) {
            CreateOrderActivity_
                    .intent(this)
                    .reschedule(true)
                    .orderNo(orderDetail.getOrderNo())
                    .orderType(orderDetail.getType())
                    .consultantName(orderDetail.getConsultantName())
                    .hospital(orderDetail.getHospital())
                    .deptName(orderDetail.getDeptName())
                    .scheduleText(scheduleView.getText().toString().trim())
                    .address(addressView.getText().toString().trim())
                    .timeLimitText(timeLimitView.getText().toString().trim())
                    .price(orderDetail.getPrice())
                    .priceText(priceView.getText().toString().trim())
                    .remainSeconds(countdownSeconds)
                    .depositAmount(orderDetail.getDepositAmount())
                    .isRefundDeposit(orderDetail.getIsRefundDeposit())
                    .sparetimeDes(orderDetail.getSparetimeDes())
                    .startForResult(6);
        }
    }

    /**
     * After a successful comment (request code 7) the status is set to finished and rescheduling
     * is hidden, without reloading the order.
     */
    @OnActivityResult(7)
    protected void onCommentResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        statusView.setText(R.string.text_order_status_finished);
        rescheduleHint.setVisibility(View.GONE);
    }

    @Click(R.id.tvCancelOrder)
    protected void onRefundClick() {
        // Ignored until the order has loaded, because the refund call needs the id, type and
        // business type.
        if(orderDetail != null) {
            orderController.refundOrder(orderDetail.getId(), orderDetail.getType(),orderDetail.getBusinessType());
        }
    }

    @Click(R.id.doctor_info_layout)
    protected void onDoctorClick() {
        // Opens the doctor page for every consultant id except 261, and does nothing before the
        // order loads.
        if(null != orderDetail && orderDetail.getConsultantId()!=261) {
            DoctorInfoV2Activity_.intent(this).consultantId(orderDetail.getConsultantId()).start();
        }
    }

    @Click(R.id.btnCancelOrder)
    protected void onCancelOrderClick() {
        // Without a loaded order there is no id to confirm, so the dialog is not shown.
        if (orderDetail == null) {
            return;
        }

        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setTitle(getString(R.string.text_tip_dialog_title));
        dialog.setMessage(getString(R.string.text_tip_dialog_confirm_order));
        dialog.setOnConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Runs only when the user confirms in the dialog; the id is read at that moment,
                // so it uses the latest loaded order.
                orderController.confirmOrder(orderDetail.getId());
            }
        });
        dialog.create().show();
    }

    @Click(R.id.layoutRedEnvelope)
    protected void onInviteClick() {
        showInviteDialog();
    }

    @Click(R.id.layoutComplain)
    protected void onCallServiceClick() {
        // Asks first, then dials the fixed service number through PhoneUtils.
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setMessage(getString(R.string.tip_customer_service_call));
        dialog.setOnConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.call(PlusOrderDetailActivity.this, "4000000000");
            }
        });
        dialog.create().show();
    }

    @Click(R.id.tvCommentOrder)
    protected void onCommentClick() {
        // hasComment is true when the order already has a non-zero score. The result comes back to
        // onCommentResult through request code 7.
        CommentOrderActivity_.intent(this).orderId(orderDetail.getId())
                .commentType(CommentType.COMMON)
                .orderType(orderDetail.getType())
                .hasComment(orderDetail.getScore() != 0)
                .startForResult(7);
    }

    /**
     * Shows countdownSeconds, then lowers it and schedules the next tick one second later. For
     * types other than 5 the format is minutes:seconds, e.g. 125 gives "02:05" and 3725 gives
     * "62:05", because minutes are not wrapped into hours.
     */
    protected void updateCountdown() {
        if(orderDetail.getType()!=5) {
            countdownView.setText(String.format("%s:%s",
                    twoDigitFormat.format(countdownSeconds / 60),
                    twoDigitFormat.format(countdownSeconds % 60)));
        }else {
            // For type 5 the time is split into days, hours, minutes and seconds, and only the two
            // largest units are shown. For example, 90061 gives day 1, hour 1 and "1天1时"; 3725
            // gives hour 1, minute 2 and "1时2分"; 59 gives "0分59秒".
            long second = countdownSeconds % 60;
            long minute = countdownSeconds / 60 % 60;

            long hour = countdownSeconds / 3600 % 24;
            long day = countdownSeconds / 86400;

            if(day>0) {
                countdownView.setText(String.format("%s天%s时", day, hour));
            }else {
                if(hour>0) {
                    countdownView.setText(String.format("%s时%s分", hour, minute));
                }else {
                    countdownView.setText(String.format("%s分%s秒", minute, second));
                }
            }
        }

        // The value is shown before it is lowered, so starting at 2 shows 2, 1 and 0 before the
        // views are hidden. A start value already below zero is shown once and then hidden at
        // once.
        countdownSeconds--;
        if (countdownSeconds >= 0) {
            handler.postDelayed(countdownTask, countdownInterval);
        } else {
            stopCountdown();
            countdownIcon.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
            rescheduleHint.setVisibility(View.GONE);

            // A status 10 order whose deadline has passed gets the balance-overdue text in place
            // of its status.
            if (orderDetail.getStatus() == 10) {
                statusView.setText(getString(R.string.text_order_status_balance_due_overtime));
            }
        }
    }

    /**
     * Runs the first tick at once, without a delay. The OrderDetailEvent handler calls
     * stopCountdown before this, so only one tick chain is pending at a time.
     */
    protected void restartCountdown() {
        updateCountdown();
    }

    protected void stopCountdown() {
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here, before the order is loaded, makes sure the OrderDetailEvent produced
        // by initViews' load is not missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stopping the countdown here keeps a pending tick from touching views after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
        stopCountdown();
    }

    /**
     * Fills the screen from a freshly loaded order. It first resets the comment button, countdown
     * views, rescheduleHint and status color, so a reload does not keep the previous state's
     * visibility.
     */
    public void onEventMainThread(OrderDetailEvent event) {
        contentLayout.setVisibility(View.VISIBLE);
        commentButton.setVisibility(View.GONE);
        orderDetail = event.getOrder();

        orderNoView.setText(orderDetail.getOrderNo());
        ImageLoader2.getInstance().displayImage(PlusOrderDetailActivity.this,
                avatarView, orderDetail.getAvatar(), ViewUtils.dp2px(this, 25f), false);
        if (!TextUtils.isEmpty(orderDetail.getConsultantName())) {
            nameView.setText(orderDetail.getConsultantName());
        }
        if (!TextUtils.isEmpty(orderDetail.getTitleName())) {
            titleView.setText(orderDetail.getTitleName());
        }
        // Joins hospital and department with three spaces, e.g. "H   D"; with no hospital the text
        // starts with those spaces.
        String addressDeptName = "";
        if (!TextUtils.isEmpty(orderDetail.getHospital())) {
            addressDeptName = orderDetail.getHospital();
        }
        if (!TextUtils.isEmpty(orderDetail.getDeptName())) {
            addressDeptName += "   " + orderDetail.getDeptName();
        }
        addressDeptView.setText(addressDeptName);

        // Types 1 and 4 use the plus comment section and the plus comment label, type 2 uses the
        // common ones, and other types keep the layout defaults.
        if(orderDetail.getType()==1||orderDetail.getType()==4) {
            if(orderDetail.getType()==1 || orderDetail.getType()==4) {
                feeLabel.setText("服务费用");
            }else if(orderDetail.getPrice() == 0) {
                feeLabel.setText("保证金");
            }
            plusCommentLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
            commentButton.setText(getString(R.string.text_to_comment_plus));

            // Type 4 shows the deposit block only for a non-zero price; businessType 8 is labelled
            // as paying at the hospital, and any other value as paying online.
            if(orderDetail.getType()==4) {
                if(orderDetail.getPrice()!=0) {
                    depositLayout.setVisibility(View.VISIBLE);
                }
                if(orderDetail.getBusinessType() == 8) {//线下支付
                    payMethodView.setText("到院支付");
                }else {
                    payMethodView.setText("线上支付");
                }
            }
        }else if(orderDetail.getType()==2) {
            plusCommentLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
            commentButton.setText(getString(R.string.text_to_comment));
        }

        // A membership card value of 1, or type 1 at price 0, shows the free text. Otherwise a
        // type 4 deposit shows the deposit amount with a refundable or non-refundable tip, type 4
        // at price 0 is free, and all other cases show the price.
        if(orderDetail.getMembershipCard() == 1||(orderDetail.getType()==1&&orderDetail.getPrice()==0)) {
            priceView.setText(R.string.text_free);
        }else {
            if(orderDetail.getType()==4&&orderDetail.getDepositAmount()!=0) {
                priceView.setText("¥"+orderDetail.getDepositAmount());
                depositTipView.setText(getString(
                        (orderDetail.getIsRefundDeposit()== 1)
                                ?R.string.text_baozhengjin_backed_tip
                                :R.string.text_baozhengjin_unback_tip, orderDetail.getDepositAmount()));
            }else if(orderDetail.getType()==4&&orderDetail.getPrice()==0){
                priceView.setText(R.string.text_free);
            }else {
                priceView.setText(String.format("¥%d", orderDetail.getPrice()));
            }
        }
        // The service hospital name is preferred, with the order's hospital as the fallback.
        hospitalView.setText(TextUtils.isEmpty(orderDetail.getServiceHospitalName()) ?
                orderDetail.getHospital() : orderDetail.getServiceHospitalName());
        // A schedule time of 0 shows the not-yet-appointed text instead of a date.
        if (orderDetail.getScheduleTime() == 0) { // 待约诊
            scheduleView.setText(getString(R.string.text_top_expert_date_un_appoint));
        } else {
            StringBuffer scheduleSb = new StringBuffer();
            scheduleSb.append(DateUtils.formatDate(new Date(orderDetail
                    .getScheduleTime() * 1000)));
            if(orderDetail.getType()==2) {
                // For type 2, startTime and endTime are split as minutes of the day, e.g. 570 to
                // 600 gives " 09:30-10:00".
                scheduleSb.append(String.format(" %s:%s-%s:%s",
                        twoDigitFormat.format(orderDetail.getStartTime() / 60),
                        twoDigitFormat.format(orderDetail.getStartTime() % 60),
                        twoDigitFormat.format(orderDetail.getEndTime() / 60),
                        twoDigitFormat.format(orderDetail.getEndTime() % 60)));
            }else {
                // Other types show only a period of the day from the scheduled hour: 12 or earlier
                // is forenoon, 13 to 17 is afternoon, and 18 or later is night.
                int scheduleTime = Integer.parseInt(DateUtils.format(
                        new Date(orderDetail.getScheduleTime() * 1000), "HH"));
                scheduleSb.append(" "
                        + (scheduleTime <= 12 ? getString(R.string.text_forenoon)
                        : ((scheduleTime > 12 && scheduleTime < 18) ? getString(R.string.text_afternoon)
                        : getString(R.string.text_night))));
            }
            scheduleView.setText(scheduleSb.toString());
        }

        // Type 1 orders with visit type "3" and a spare-time description have that text appended
        // after two spaces.
        if(orderDetail.getType()==1 && !TextUtils
                .isEmpty(orderDetail.getSparetimeDes())
                && orderDetail.getVisitType().equals("3")) {
            scheduleView.setText(scheduleView.getText().toString()
                    + "  "
                    + orderDetail.getSparetimeDes());
        }
        addressView.setText(TextUtils.isEmpty(orderDetail.getAddress()) ?
                getString(R.string.text_nothing) : orderDetail.getAddress());
        // The time limit is a number followed by the minute-unit string.
        timeLimitView
                .setText(orderDetail.getTimeLimit() + getString(R.string.text_minute_unit));
        // A type 4 order with a confirm code shows the code. The tip depends on the status: unused
        // offline (status 1 with businessType 8), unused online (status 1), hidden for statuses 2
        // and 7, and the whole block hidden for any other status.
        if (orderDetail.getType() == 4 && !TextUtils.isEmpty(orderDetail.getConfirmCode())) {
            confirmCodeLayout.setVisibility(View.VISIBLE);
            confirmCodeView.setText(orderDetail.getConfirmCode());

            if(orderDetail.getStatus() == 1
                    && orderDetail.getBusinessType() == 8) {
                confirmCodeTip.setText(getString(R.string.tip_confirm_code_un_use_offline));
            }else if(orderDetail.getStatus() == 1) {
                confirmCodeTip.setText(getString(R.string.tip_confirm_code_un_use_online));
            }
            else if(orderDetail.getStatus() == 2) {
                confirmCodeTip.setText(getString(R.string.tip_confirm_code_used));
                confirmCodeTip.setVisibility(View.GONE);
            }
            else if(orderDetail.getStatus() == 7) {
                confirmCodeTip.setVisibility(View.GONE);
            }else {
                confirmCodeLayout.setVisibility(View.GONE);
            }
        } else {
            confirmCodeLayout.setVisibility(View.GONE);
        }

        // The countdown and rescheduling views start hidden; only the status 0 and 10 branches
        // below turn them back on.
        countdownIcon.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        rescheduleHint.setVisibility(View.GONE);
        stopCountdown();
        statusView.setTextColor(getResources().getColor(R.color.black_eighty));
        // Each status case sets its status text and the extras it needs, such as the action area,
        // pay hint, comment button, call list or countdown.
        switch (orderDetail.getStatus()) {
            case 0:
                actionLayout.setVisibility(View.GONE);
                payHintView.setVisibility(View.VISIBLE);

                // Type 5 adds the deposit, cast to int, to the to-pay text.
                if(orderDetail.getType() != 5) {
                    statusView.setText(R.string.text_order_status_to_pay);
                }else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(getString(R.string.text_order_status_to_pay))
                            .append(String.format(getString(R.string.text_top_expert_order_deposit),(int)orderDetail.getDeposit()));
                    statusView.setText(sb.toString());
                }
                countdownIcon.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.VISIBLE);
                rescheduleHint.setVisibility(View.VISIBLE);
                // 从接单（或下单）时间起 30 分钟内支付
                countdownSeconds = (orderDetail.getTakeTime() == 0 ? orderDetail
                        .getCreateTime() : orderDetail.getTakeTime())
                        + 1800
                        - new Date().getTime() / 1000;
                // For example, with takeTime 0 and createTime 600 seconds ago, countdownSeconds is
                // 1800 - 600 = 1200, which type 1 shows as "20:00".
                restartCountdown();

                break;
            case 1:
                    // scheduleTime is in seconds, so it is scaled to milliseconds before comparing
                    // with the current time.
                    if(orderDetail.getScheduleTime()*1000 > new Date().getTime()) {
                    statusView.setText(R.string.text_order_status_paid);
                    payHintView.setVisibility(View.GONE);
                    }else if(orderDetail.getScheduleTime()*1000 <= new Date().getTime()
                            && orderDetail.getType()==2) {
                        // For a type 2 order whose time has come, the answered calls are listed.
                        // The comment button appears as soon as any call was answered, and the
                        // no-answer text is set only when the last call is reached without an
                        // answered one.
                        if(orderDetail.getOrderCallList().size()==0) {
                            payHintView.setVisibility(View.GONE);
                            statusView.setText(R.string.text_order_status_paid);
                        }else {
                            renderCallList();
                            for (int i = 0; i < orderDetail.getOrderCallList().size(); i++) {
                                OrderCall call = orderDetail.getOrderCallList().get(i);
                                if(call.getStatus() == 1) {
                                    commentButton.setVisibility(View.VISIBLE);
                                    break;
                                }
                                if(i==orderDetail.getOrderCallList().size()-1)
                                statusView.setText(R.string.text_order_status_no_answer);
                            }
                    }
                }
                statusView.setText(R.string.text_order_status_need_doctor);
                break;
            case 2:
                statusView.setText(orderDetail.getStatusName());
                commentButton.setVisibility(View.VISIBLE);
                // A non-zero score means a comment exists, so the button offers to show it instead
                // of to write it; types 1 and 4 use the plus wording.
                if (orderDetail.getScore() != 0) {
                    commentButton
                            .setText(getString((orderDetail.getType() == 1||orderDetail.getType()==4) ? R.string.text_show_comment_plus
                                    : R.string.text_show_comment));
                } else {
                    commentButton
                            .setText(getString((orderDetail.getType() == 1||orderDetail.getType()==4) ? R.string.text_to_comment_plus
                                    : R.string.text_to_comment));
                }
                // Finished orders also list their calls.
                renderCallList();
                break;
            case 3:
                statusView.setText(R.string.text_order_status_canceled);
                actionLayout.setVisibility(View.GONE);
                break;
            case 4:
                // A rejected order shows the reject label and the server's reject reason.
                rejectLabel.setText(R.string.text_order_status_rejected);
                rejectReasonView.setText(orderDetail.getRejectReason());
                statusView.setText(orderDetail.getStatusName());
                break;
            case 5:
                statusView.setText(R.string.text_order_status_refund_ing);
                break;
            case 6:
                statusView.setText(R.string.text_order_status_invalid);
                break;
            case 7:
                statusView.setText(R.string.text_order_status_dead);
                commentButton.setVisibility(View.VISIBLE);
                if (orderDetail.getScore() != 0) {
                    commentButton
                            .setText(getString((orderDetail.getType() == 1||orderDetail.getType()==4) ? R.string.text_show_comment_plus
                                    : R.string.text_show_comment));
                } else {
                    commentButton
                            .setText(getString((orderDetail.getType() == 1||orderDetail.getType()==4) ? R.string.text_to_comment_plus
                                    : R.string.text_to_comment));
                }
                break;
            case 8:
                statusView.setText(R.string.text_order_status_ask_promotion);
            break;
            case 9:
                statusView.setText(R.string.text_order_status_appointing_detail);
                statusView.setTextColor(getResources().getColor(R.color.green));
                break;
            case 10:
                statusView.setText(R.string.text_order_status_balance_due_detail);
                statusView.setTextColor(getResources().getColor(R.color.green));

                countdownIcon.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.VISIBLE);
                rescheduleHint.setVisibility(View.VISIBLE);

                // 截止到预约时间前一天
                countdownSeconds = (orderDetail.getScheduleTime() - 86400) - new Date().getTime() / 1000;
                // Counts down to one day before the scheduled time, e.g. a schedule 172800 seconds
                // away gives 86400, which type 5 shows as "1天0时".
                restartCountdown();

                break;
            case 11:
                statusView.setText(R.string.text_order_status_top_expert_appoint_refund_ing);
                break;
            default:
                break;
        }
        // The server's status name is written after the switch, so it is the status text in place
        // once this handler returns.
        statusView.setText(orderDetail.getStatusName());
        // The insurance tag is only ever made visible here, when isInsurance is 1.
        if(orderDetail.getIsInsurance() == 1) {
            insuranceTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the notice dialog and hides the notice bar that CallStatusEvent may have revealed.
     */
    public void onEventMainThread(NoticeEvent event) {
        new NoticeDialog(this).create().show();
        noticeLayout.setVisibility(View.GONE);
    }

    /**
     * Submits the request for the loaded order's id and type once per activity instance; later
     * events are ignored.
     */
    public void onEventMainThread(BalanceRequestEvent event) {
        if(!requestSent) {
            requestSent = true;
            orderActionService.submitRequest(orderDetail.getId(),orderDetail.getType());
        }
    }

    /**
     * 更新评论状态
     */
    public void onEventMainThread(OrderStatusEvent event) {
        commentButton.setText(getString(
                (orderDetail.getType() == 1 || orderDetail.getType()==4) ? R.string.text_show_comment_plus
                        : R.string.text_show_comment));
        orderDetail.setScore(event.getScore());
    }

    /**
     * Hides the pay hint at once, then reloads the order; the new OrderDetailEvent then redraws
     * the whole screen.
     */
    public void onEventMainThread(OrderRefreshEvent4 event) {
        payHintView.setVisibility(View.GONE);
        orderController.loadOrderDetail(orderId);
    }

    /**
     * The notice bar and the invite dialog appear only when the call has not been notified yet;
     * the dialog also needs shouldShowInvite.
     */
    public void onEventMainThread(CallStatusEvent event) {
       if(!event.isNotified()) {
           noticeLayout.setVisibility(View.VISIBLE);
       }
       if(event.shouldShowInvite()&&!event.isNotified()) {
           showInviteDialog();
       }
    }

    /**
     * 订单完成后打开评价页
     */
    public void onEventMainThread(OrderFinishedEvent event) {
        finishedHint.setVisibility(View.GONE);
        statusView.setText(R.string.text_order_status_finished);
        rescheduleHint.setVisibility(View.GONE);
        commentButton.setVisibility(View.VISIBLE);

        CommentOrderActivity_.intent(this).orderId(orderDetail.getId())
                .commentType(CommentType.COMMON)
                .orderType(orderDetail.getType())
                .start();
    }
}
