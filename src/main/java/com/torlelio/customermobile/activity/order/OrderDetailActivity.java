/*
 * Shows one order's details and lets the user act on it: pay (deposit, balance or full price),
 * cancel, confirm a visit, comment, call support, and share to earn a coupon. init asks OrderTask
 * for the order named by the orderId extra, and the answer arrives as a GetOrderDetailEvent on
 * EventBus. Its handler fills every view, then maps refund status, order status and type onto the
 * status text, the buttons and an optional per-second countdown. The loaded OrderDetail and the
 * countdown value are shared state, read later by click handlers, the countdown runnable and the
 * coupon flow. Confirmation, share and coupon results also come back as EventBus events, while the
 * pay and comment screens report back through request codes 10006 and 10007, after which the order
 * is reloaded or its status text patched in place.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import com.torlelio.customermobile.Config;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.dialog.RedEnvelopeDialog;
import com.torlelio.customermobile.dialog.ShowRedEnvelopeSuccessDialog;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.CheckIfGetCouponFromOrderEvent;
import com.torlelio.customermobile.event.ConfirmOrderEvent;
import com.torlelio.customermobile.event.GetOrderDetailEvent;
import com.torlelio.customermobile.event.RequestCouponEvent;
import com.torlelio.customermobile.event.ShareWXSuccessEvent;
import com.torlelio.customermobile.event.UpdateOrderDetailEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.OrderCall;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.WalletTask;
import com.torlelio.customermobile.util.DateDisplay;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.util.SecurityUtils;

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

/**
 * AndroidAnnotations generates an OrderDetailActivity_ subclass that injects the views, the extra
 * and the beans below, so that subclass is the one to start.
 */
@EActivity(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity {
    @ViewById
    TextView tvOrderNum;
    @ViewById
    TextView tvType;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvDuration;
    @ViewById
    LinearLayout layoutDuration;
    @ViewById
    TextView tvAddress;
    @ViewById
    LinearLayout layoutAddress;
    /**
     * Besides showing status, the text of this view is compared against a string resource in
     * onLayoutStatusClick to choose between the comment screen and the payment screen.
     */
    @ViewById
    TextView tvStatus;
    @ViewById
    LinearLayout layoutConfirmCode;
    @ViewById
    TextView tvConfirmCode;
    @ViewById
    TextView tvConfirmTip;
    @ViewById
    TextView tvCountDown;
    @ViewById
    TextView tvDoctorInfo;
    @ViewById
    RelativeLayout layoutRedEnvelope;
    @ViewById
    TextView tvConfirmOrder;
    @ViewById
    TextView tvCancelOrder;
    @ViewById
    LinearLayout layoutComplain;
    @ViewById
    ImageView imgCountDown;
    /**
     * The visibility of this arrow doubles as the switch that makes the status row clickable. It
     * is shown only for unpaid, balance-due and done-but-uncommented orders.
     */
    @ViewById
    ImageView imgArrowRight;
    /**
     * Only filled for status 4. In that case tvStatus is left as it was.
     */
    @ViewById
    TextView tvRejectReason;
    @ViewById
    TextView tvRejectStatus;
    @ViewById
    LinearLayout layoutCalls;
    @ViewById
    LinearLayout layoutCallsContainer;
    @ViewById
    TextView tvPriceTip;
    @ViewById
    TextView tvTipInsurance;

    /**
     * Used for every reload of the order. Actions on the loaded order use orderDetail.getId()
     * instead.
     */
    @Extra
    String orderId;

    @Bean
    LoginUserManager userManager;
    @Bean
    OrderTask orderTask;
    @Bean
    WalletTask walletTask;

    /**
     * Seconds left on the current payment window. Each tick decrements it, and its current value
     * is also handed to the payment screen.
     */
    private long countdown;
    /**
     * Created during construction on the main thread, so ticks run on the main looper and may
     * touch views.
     */
    private Handler countdownHandler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
        }
    };
    /**
     * Null until the first GetOrderDetailEvent arrives. Click handlers either check for null or
     * rely on imgArrowRight, which only becomes visible after loading.
     */
    private OrderDetail orderDetail;

    /**
     * Tick period in milliseconds.
     */
    private int COUNTDOWN_INTERVAL = 1000;
    /**
     * Pads whole numbers to at least two digits, e.g. 5 becomes "05" and 30 stays "30".
     */
    private DecimalFormat mFormat = new DecimalFormat("00");
    /**
     * Makes sure only one coupon request is sent per activity instance, even if several
     * share-success events arrive.
     */
    private boolean hasRequestCoupon = false;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_order_detail);

        // Asynchronous: the result is delivered to onEventMainThread(GetOrderDetailEvent). The
        // EventBus registration in onCreate runs before views are injected and this method is
        // called.
        orderTask.getOrderDetail(orderId);
    }

    @Click(R.id.layoutStatus)
    public void onLayoutStatusClick() {
        // Does nothing unless the arrow is visible, which the status switch in the detail handler
        // allows only for states that have a next step.
        if (imgArrowRight.getVisibility() == View.VISIBLE) {
            if (tvStatus.getText().toString().equals(getString(R.string.text_order_status_done))) {
                // Request code 10007 returns to onCommentOrder.
                CommentOrderActivity_.intent(this).orderId(orderDetail.getId()).startForResult(10007);
            } else {
                // For type 5 the amount depends on stage. Example: price 3000 and deposit 500 give
                // 2500 at status 10 (balance due), 500 at status 0 (deposit due), and otherwise
                // the full 3000.
                if (orderDetail.getType() == 5) {
                    int needPay = orderDetail.getPrice();
                    if (orderDetail.getStatus() == 10) {
                        needPay = orderDetail.getPrice() - (int) orderDetail.getDeposit();
                    } else if (orderDetail.getStatus() == 0) {
                        needPay = (int) orderDetail.getDeposit();
                    }
                    // Request code 10006 returns to onPayResult.
                    CreateOrderActivity_.intent(this).isFromOrderDetail(true).orderId(orderDetail.getOrderNo())
                            .orderType(orderDetail.getType()).doctorName(orderDetail.getConsultantName())
                            .orderStatus(orderDetail.getStatus()).orderPrice(needPay).showPrice(String.format("¥%d", needPay))
                            .countdown(countdown).startForResult(10006);
                } else {
                    // Time, address, duration and price are taken from the already formatted
                    // TextViews, so the payment screen shows exactly what this screen shows,
                    // including the member-card text if tvPrice holds it.
                    CreateOrderActivity_.intent(this).isFromOrderDetail(true).orderId(orderDetail.getOrderNo())
                            .orderType(orderDetail.getType()).doctorName(orderDetail.getConsultantName())
                            .hospital(orderDetail.getHospital()).department(orderDetail.getDeptName())
                            .showTime(tvTime.getText().toString().trim()).addressName(tvAddress.getText().toString().trim())
                            .showDuration(tvDuration.getText().toString().trim()).orderPrice(orderDetail.getPrice())
                            .showPrice(tvPrice.getText().toString().trim()).countdown(countdown)
                            .startForResult(10006);
                }
            }
        }
    }

    @Click(R.id.tvCancelOrder)
    protected void onCancelOrderClick() {
        if (orderDetail != null) {
            // Passes the id, type and business type of the loaded order.
            orderTask.requestCancelOrder(orderDetail.getId(), orderDetail.getType(), orderDetail.getBusinessType());
        }
    }


    @Click(R.id.layout_doctor_info)
    protected void onDoctorInfoClick() {
        if (orderDetail != null) {
            DoctorInfoActivity_.intent(this).consultantId(orderDetail.getConsultantId()).start();
        }
    }

    @Click(R.id.tvConfirmOrder)
    protected void onOrderConfirmClick() {
        if (orderDetail != null) {
            // The confirmation is sent only after the user accepts the dialog. The result arrives
            // as a ConfirmOrderEvent.
            TipDialog dialog = new TipDialog(this);
            dialog.setTipTitle(getString(R.string.text_tip_dialog_title));
            dialog.setTipContent(getString(R.string.text_tip_dialog_confirm_order));
            dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
                @Override
                public void onClick() {
                    orderTask.requestConfirmOrder(orderDetail.getId());
                }
            });
            dialog.getDialog().show();
        }
    }

    @Click(R.id.layoutRedEnvelope)
    protected void onRedEnvelopeViewClick() {
        showRedEnvelopeDialog();
    }

    @Click(R.id.layoutComplain)
    protected void onComplainClick() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.tip_customer_service_call));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                // ACTION_CALL dials at once rather than opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Runs on the main thread for each load and reload. It rebuilds the screen from the new
     * OrderDetail, then picks the status text, buttons and countdown from refund status first and
     * order status second.
     */
    public void onEventMainThread(GetOrderDetailEvent event) {
        orderDetail = event.getOrderDetail();
        tvOrderNum.setText(orderDetail.getOrderNo());

        // Types 1 and 4 are visits with an address. Type 4 also relabels the price as a
        // registration fee. Type 2 is a phone order with a duration instead of an address.
        if (orderDetail.getType() == 1 || orderDetail.getType() == 4) {
            tvType.setText(R.string.text_order_type_visit);
            layoutAddress.setVisibility(View.VISIBLE);
            layoutDuration.setVisibility(View.GONE);

            if (orderDetail.getType() == 4) {
                tvPriceTip.setText(R.string.text_register_price);
            }
        } else if (orderDetail.getType() == 2) {
            tvType.setText(R.string.text_order_type_phone);
            layoutAddress.setVisibility(View.GONE);
            layoutDuration.setVisibility(View.VISIBLE);
        } else if (orderDetail.getType() == 3) {
            tvType.setText(R.string.text_order_type_expert);
            layoutAddress.setVisibility(View.VISIBLE);
            layoutDuration.setVisibility(View.GONE);
        } else if (orderDetail.getType() == 5) {
            tvType.setText(R.string.text_order_type_top_expert);
            layoutAddress.setVisibility(View.VISIBLE);
            layoutDuration.setVisibility(View.GONE);
        } else {
            tvType.setText(R.string.text_order_type_default);
            layoutAddress.setVisibility(View.VISIBLE);
            layoutDuration.setVisibility(View.GONE);
        }
        // A member-card order shows a fixed text instead of the amount.
        if (orderDetail.getMembershipCard() == 1) {
            tvPrice.setText(R.string.text_pay_via_member_card_order_price);
        } else {
            tvPrice.setText(String.format("¥%d", orderDetail.getPrice()));
        }

        tvName.setText(orderDetail.getConsultantName());
        tvHospital.setText(orderDetail.getHospital());
        tvDepartment.setText(orderDetail.getDeptName());

        // A schedule time of 0 means no date has been set yet.
        if (orderDetail.getScheduleTime() == 0) {
            tvTime.setText(getString(R.string.text_top_expert_date_un_appoint));
        } else {
            StringBuffer timeBuffer = new StringBuffer();
            // Schedule time is in epoch seconds, hence the multiply by 1000 for Date.
            timeBuffer.append(DateDisplay.displayDay(new Date(orderDetail.getScheduleTime() * 1000L)));
            if (orderDetail.getType() == 2) {
                // Phone orders store start and end as minutes of the day. Example: 570 and 600
                // give " 09:30-10:00".
                timeBuffer.append(String.format(" %s:%s-%s:%s", mFormat.format(orderDetail.getStartTime() / 60),
                        mFormat.format(orderDetail.getStartTime() % 60), mFormat.format(orderDetail.getEndTime() / 60),
                        mFormat.format(orderDetail.getEndTime() % 60)));
            } else {
                int hour = Integer.parseInt(DateDisplay.formatDate2String(new Date(orderDetail.getScheduleTime() * 1000L), "HH"));
                // Other types show only a part of the day from the hour: 0 to 12 (noon included)
                // is forenoon, 13 to 17 is afternoon, and 18 and later is night.
                if (hour <= 12) {
                    timeBuffer.append(" " + getString(R.string.text_forenoon));
                } else {
                    if (hour > 12 && hour < 18) {
                        timeBuffer.append(" " + getString(R.string.text_afternoon));
                    } else {
                        timeBuffer.append(" " + getString(R.string.text_night));
                    }
                }
            }
            tvTime.setText(timeBuffer.toString());
        }

        // An empty or null address shows a placeholder text.
        tvAddress.setText(TextUtils.isEmpty(orderDetail.getAddress()) ? getString(R.string.text_nothing) :
                orderDetail.getAddress());
        // Always filled, even when layoutDuration is hidden for non-phone types.
        tvDuration.setText(String.format("%d" + getString(R.string.text_minute_unit), orderDetail.getTimeLimit()));

        // The confirm code is shown only for visit types that have a code, and only while the
        // order is paid (1) or finished (2).
        if ((orderDetail.getType() == 1 || orderDetail.getType() == 4) &&
                !TextUtils.isEmpty(orderDetail.getConfirmCode())) {
            layoutConfirmCode.setVisibility(View.VISIBLE);
            tvConfirmCode.setText(orderDetail.getConfirmCode());
            if (orderDetail.getStatus() == 1) {
                tvConfirmTip.setText(getString(R.string.tip_confirm_code_un_use));
            } else if (orderDetail.getStatus() == 2) {
                tvConfirmTip.setText(getString(R.string.tip_confirm_code_used));
            } else {
                layoutConfirmCode.setVisibility(View.GONE);
            }
        } else {
            layoutConfirmCode.setVisibility(View.GONE);
        }

        imgCountDown.setVisibility(View.GONE);
        tvCountDown.setVisibility(View.GONE);
        imgArrowRight.setVisibility(View.GONE);
        layoutComplain.setVisibility(View.VISIBLE);
        // Reset countdown views, arrow, complaint row and any pending tick before the status switch. This event
        // also arrives after a reload, and only the branches below that need them turn them back
        // on.
        stopCountdown();

        // Colour is reset because statuses 9 and 10 switch it to green and a reload can change the
        // status.
        tvStatus.setTextColor(getResources().getColor(R.color.black_eighty));
        int refundStatus = orderDetail.getRefundStatus();
        int status = orderDetail.getStatus();
        // A non-zero refund status overrides the order status entirely, so no buttons or countdown
        // are enabled for refunding orders.
        if (refundStatus == 1) {
            tvStatus.setText(R.string.text_order_status_request_refund);
        } else if (refundStatus == 2) {
            if (orderDetail.getType() == 5) {
                tvStatus.setText(R.string.text_order_status_top_expert_appoint_refund_ing);
            } else {
                tvStatus.setText(R.string.text_order_status_refund_ing);
            }
        } else if (refundStatus == 3) {
            if (orderDetail.getType() == 5) {
                tvStatus.setText(R.string.text_order_status_top_expert_appoint_refund_success);
            } else {
                tvStatus.setText(R.string.text_order_status_refund_success);
            }
        } else if (refundStatus == 4) {
            if (orderDetail.getType() == 5) {
                tvStatus.setText(R.string.text_order_status_top_expert_appoint_refund_failure);
            } else {
                tvStatus.setText(R.string.text_order_stauts_refund_failure);
            }
        } else if (refundStatus == 0) {
            if (status == 0) {
                layoutComplain.setVisibility(View.GONE);
                // The cancel button is only ever turned on here. Its other paths (reload, pay
                // result) hide it before reloading.
                tvCancelOrder.setVisibility(View.VISIBLE);
                if (orderDetail.getType() != 5) {
                    tvStatus.setText(R.string.text_order_status_to_pay);
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(getString(R.string.text_order_status_to_pay));
                    // Type 5 appends the deposit amount, truncated to whole units, to the to-pay
                    // text.
                    buffer.append(String.format(getString(R.string.text_top_expert_order_deposit), (int) orderDetail.getDeposit()));
                    tvStatus.setText(buffer.toString());
                }

                imgCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setVisibility(View.VISIBLE);
                imgArrowRight.setVisibility(View.VISIBLE);
                // The order must be paid within 1800 seconds of creation. Example: created at
                // 1000, now 1500 gives 1300 seconds left, shown as "21:40".
                countdown = orderDetail.getCreateTime() + 1800L - new Date().getTime() / 1000;
                startCountdown();
            } else if (status == 1) {
                // Visit orders without a confirm code need an explicit confirmation by the user.
                if ((orderDetail.getType() == 1 || orderDetail.getType() == 4) &&
                        TextUtils.isEmpty(orderDetail.getConfirmCode())) {
                    tvConfirmOrder.setVisibility(View.VISIBLE);
                }
                // Before the scheduled time the order simply reads paid. At or after it, the order
                // counts as done, except for phone orders, which depend on call outcomes.
                if (orderDetail.getScheduleTime() * 1000L > new Date().getTime()) {
                    tvStatus.setText(R.string.text_order_status_paid);
                } else if (orderDetail.getScheduleTime() * 1000L <= new Date().getTime()) {
                    if (orderDetail.getType() == 2) {
                        if (orderDetail.getOrderCallList().size() != 0) {
                            initOrderCallView();

                            // The first answered call marks the order done and enables commenting.
                            // If no call was answered, the last iteration sets no-answer instead.
                            for (int i = 0; i < orderDetail.getOrderCallList().size(); i++) {
                                OrderCall item = orderDetail.getOrderCallList().get(i);
                                if (item.getStatus() == 1) {
                                    tvStatus.setText(R.string.text_order_status_done);
                                    imgArrowRight.setVisibility(View.VISIBLE);
                                    break;
                                } else {
                                    if (i == orderDetail.getOrderCallList().size() - 1) {
                                        tvStatus.setText(R.string.text_order_status_no_answer);
                                    }
                                }
                            }

                        } else {
                            // A phone order past its time with no calls recorded still reads paid.
                            tvStatus.setText(R.string.text_order_status_paid);
                        }
                    } else {
                        tvStatus.setText(R.string.text_order_status_done);
                        imgArrowRight.setVisibility(View.VISIBLE);
                    }
                }
            } else if (status == 2) {
                // A non-zero score means the order has already been rated, so the comment arrow
                // stays hidden.
                if (orderDetail.getScore() != 0) {
                    tvStatus.setText(R.string.text_order_status_finished);
                } else {
                    tvStatus.setText(R.string.text_order_status_done);
                    imgArrowRight.setVisibility(View.VISIBLE);
                }

                // Finished orders also list their calls, if any.
                initOrderCallView();
            } else if (status == 3) {
                tvStatus.setText(R.string.text_order_status_canceled);
                layoutComplain.setVisibility(View.GONE);
            } else if (status == 4) {
                tvRejectStatus.setText(R.string.text_order_status_rejected);
                tvRejectReason.setText(orderDetail.getRejectReason());
            } else if (status == 5) {
                tvStatus.setText(R.string.text_order_status_refund_ing);
            } else if (status == 6) {
                tvStatus.setText(R.string.text_order_status_invalid);
            } else if (status == 7) {
                // Status 7 allows commenting only until a comment exists.
                if (orderDetail.isComment()) {
                    tvStatus.setText(R.string.text_order_status_dead);
                } else {
                    tvStatus.setText(R.string.text_order_status_done);
                    imgArrowRight.setVisibility(View.VISIBLE);
                }
            } else if (status == 8) {
                tvStatus.setText(R.string.text_order_status_ask_promotion);
            } else if (status == 9) {
                tvStatus.setText(R.string.text_order_status_appointing_detail);
                tvStatus.setTextColor(getResources().getColor(R.color.green));
            } else if (status == 10) {
                tvStatus.setText(R.string.text_order_status_balance_due_detail);
                tvStatus.setTextColor(getResources().getColor(R.color.green));

                imgCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setVisibility(View.VISIBLE);
                imgArrowRight.setVisibility(View.VISIBLE);
                // balance is due one day before the scheduled time
                countdown = orderDetail.getScheduleTime() - 86400L - new Date().getTime() / 1000;
                startCountdown();
            } else if (status == 11) {
                tvStatus.setText(R.string.text_order_status_top_expert_appoint_refund_ing);
            }
        }

        tvDoctorInfo.setText(String.format(getString(R.string.text_order_detail_doctor_info), orderDetail.getConsultantName()));

        // Completed visit orders (status 2 or 7, type 1 or 4) ask whether their coupon was already
        // taken. The answer arrives as a CheckIfGetCouponFromOrderEvent.
        if ((orderDetail.getStatus() == 2 || orderDetail.getStatus() == 7)
                && (orderDetail.getType() == 1 || orderDetail.getType() == 4)) {
            orderTask.checkIfGetCouponFromOrder(orderDetail.getId(), orderDetail.getType());
        }

        // Only ever shows the insurance tip. It is never hidden again on reload.
        if (orderDetail.getIsInsurance() == 1) {
            tvTipInsurance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the screen locally instead of reloading: hides the confirm button, marks the order
     * done with the comment arrow, and shows the red-envelope row.
     */
    public void onEventMainThread(ConfirmOrderEvent event) {
        tvConfirmOrder.setVisibility(View.GONE);
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.text_confirm_order));
        dialog.setShowCancelButton(false);
        dialog.setOnTipDialogDismissListener(new TipDialog.OnTipDialogDismissListener() {
            @Override
            public void onDismiss() {
                // Passes true, unlike the call in the detail handler. It runs only once the info
                // dialog is dismissed, so any red-envelope dialog opens after it.
                orderTask.checkIfGetCouponFromOrder(true, orderDetail.getId(), orderDetail.getType());
            }
        });
        dialog.getDialog().show();
        tvStatus.setText(R.string.text_order_status_done);
        imgArrowRight.setVisibility(View.VISIBLE);
        layoutRedEnvelope.setVisibility(View.VISIBLE);
    }


    public void onEventMainThread(CheckIfGetCouponFromOrderEvent event) {
        // The red-envelope row appears whenever the coupon has not been taken. The dialog opens
        // only if the event also asks for it.
        if (!event.isHasGetCoupon()) {
            layoutRedEnvelope.setVisibility(View.VISIBLE);
        }

        if (event.isShowRedEnvelopeDialog()) {
            if (!event.isHasGetCoupon()) {
                showRedEnvelopeDialog();
            }
        }
    }

    private void showRedEnvelopeDialog() {
        RedEnvelopeDialog dialog = new RedEnvelopeDialog(this);
        dialog.setOnShareClickListener(new RedEnvelopeDialog.OnShareClickListener() {
            @Override
            public void onClick() {
                shareToWX();
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Builds an invite link with the user id and a fixed type value, each RSA-encrypted and then
     * URL-encoded. It shares that link with a title, description and thumbnail to the WX timeline
     * scene.
     */
    private void shareToWX() {
        WXWebpageObject webpage = new WXWebpageObject();
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(Config.ONLINE_SHARE);
        try {
            urlBuffer.append(String.format("/activity/invite/register/p/?type=%s&customer_id=%s",
                    URLEncoder.encode(SecurityUtils.rsaEncrypt("2"), "UTF-8"),
                    URLEncoder.encode(SecurityUtils.rsaEncrypt(String.valueOf(userManager.getUser().getId()))), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webpage.webpageUrl = urlBuffer.toString();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.text_share_timeline_title);
        msg.description = getString(R.string.text_share_description);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_red_envelope);
        // Thumbnail bytes come from a bundled drawable converted by ImageUtils.
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fixed transaction tag for this share request.
        req.transaction = "yihu_wx_invite";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // Completion is reported elsewhere and reaches this screen as a ShareWXSuccessEvent.
        ApplicationContext.wxApi.sendReq(req);
    }

    /**
     * The flag is set before the request, so later success events do nothing even while the first
     * request is pending.
     */
    public void onEventMainThread(ShareWXSuccessEvent event) {
        if (!hasRequestCoupon) {
            hasRequestCoupon = true;
            walletTask.requestCoupon(orderDetail.getId(), orderDetail.getType());
        }
    }

    /**
     * The coupon was granted, so the red-envelope row is hidden to prevent another claim from this
     * screen.
     */
    public void onEventMainThread(RequestCouponEvent event) {
        ShowRedEnvelopeSuccessDialog dialog = new ShowRedEnvelopeSuccessDialog(this);
        dialog.getDialog().show();
        layoutRedEnvelope.setVisibility(View.GONE);
    }

    public void onEventMainThread(UpdateOrderDetailEvent event) {
        // Hidden first because the detail handler only ever shows the cancel button, so a stale
        // one would remain after reload.
        tvCancelOrder.setVisibility(View.GONE);
        orderTask.getOrderDetail(orderId);
    }


    /**
     * Draws the current value, decrements it, and reschedules itself one interval later while the
     * value is still at least zero. If the window has already passed, the first call draws once
     * and then hides the countdown and arrow at once.
     */
    protected void updateCountdownText() {
        if (orderDetail.getType() != 5) {
            // Non type-5 orders show minutes and seconds. Example: 1300 gives "21:40". Minutes are
            // not capped at 59.
            tvCountDown.setText(String.format("%s:%s", mFormat.format(countdown / 60), mFormat.format(countdown % 60)));
        } else {
            // Type 5 shows the two largest units. Example: 90061 seconds gives day 1 and hour 1,
            // so days and hours are shown. With no days, hours and minutes are shown. Under an
            // hour, minutes and seconds are shown.
            long second = countdown % 60;
            long minute = (countdown / 60) % 60;
            long hour = (countdown / 3600) % 24;
            long day = countdown / 86400;
            if (day > 0) {
                tvCountDown.setText(String.format("%s天%s时", day, hour));
            } else {
                if (hour > 0) {
                    tvCountDown.setText(String.format("%s时%s分", hour, minute));
                } else {
                    tvCountDown.setText(String.format("%s分%s秒", minute, second));
                }
            }
        }
        countdown--;

        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            // At expiry the status row stops being clickable. Only status 10 also changes its text
            // to overdue. An expired unpaid order keeps its to-pay text.
            stopCountdown();

            imgCountDown.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
            imgArrowRight.setVisibility(View.GONE);
            if (orderDetail.getStatus() == 10) {
                tvStatus.setText(getString(R.string.text_order_status_balance_due_overtime));
            }
        }
    }

    /**
     * Starts by drawing immediately. The run chain is kept alive by updateCountdownText's own
     * rescheduling.
     */
    protected void startCountdown() {
        updateCountdownText();
    }

    protected void stopCountdown() {
        // Removes any pending tick so that two chains never run at once, and no tick fires after
        // the activity is destroyed.
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * Shows the call list and appends one inflated row per recorded call to layoutCallsContainer.
     */
    private void initOrderCallView() {
        if (orderDetail.getOrderCallList().size() != 0) {
            layoutCalls.setVisibility(View.VISIBLE);

            for (int i = 0; i < orderDetail.getOrderCallList().size(); i++) {
                OrderCall callItem = orderDetail.getOrderCallList().get(i);
                LinearLayout layoutCallItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_order_call_item, null);


                // The local tvTime and tvStatus refer to views inside the row, and they hide the
                // activity's fields of the same names.
                TextView tvTime = (TextView) layoutCallItem.findViewById(R.id.tvTime);
                // Call start times are epoch seconds.
                tvTime.setText(DateDisplay.formatDate2String(new Date(callItem.getStartTime() * 1000L), "yyyy-MM-dd HH:mm"));

                TextView tvStatus = (TextView) layoutCallItem.findViewById(R.id.tvStatus);
                tvStatus.setText(callItem.getStatus() == 1 ?
                        R.string.text_order_status_answered : R.string.text_order_status_no_answer);

                // Duration is shown only for answered calls. Example: 125 seconds gives "02" plus
                // the minute unit, then "05" plus the second unit. 45 seconds gives only "45" plus
                // the second unit.
                if (callItem.getStatus() == 1) {
                    StringBuffer durationBuffer = new StringBuffer();
                    if (callItem.getDuration() / 60 > 0) {
                        durationBuffer.append(mFormat.format(callItem.getDuration() / 60));
                        durationBuffer.append(getString(R.string.text_minute_unit_simple));
                    }
                    durationBuffer.append(mFormat.format(callItem.getDuration() % 60));
                    durationBuffer.append(getString(R.string.text_second_unit));

                    TextView tvDuration = (TextView) layoutCallItem.findViewById(R.id.tvDuration);
                    tvDuration.setText(durationBuffer.toString());
                }
                layoutCallsContainer.addView(layoutCallItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @OnActivityResult(10006)
    protected void onPayResult(int resultCode, Intent data) {
        // On a successful payment, hides the cancel button, reloads the order and notifies other
        // subscribers with a CancelOrderEvent.
        if (resultCode == Activity.RESULT_OK) {
            tvCancelOrder.setVisibility(View.GONE);
            orderTask.getOrderDetail(orderId);
            EventBus.getDefault().post(new CancelOrderEvent());
        }
    }

    @OnActivityResult(10007)
    protected void onCommentOrder(int resultCode, Intent data) {
        // On success, marks the order as rated without reloading, and hides the arrow so tapping
        // status no longer opens the comment screen.
        if (resultCode == Activity.RESULT_OK) {
            tvStatus.setText(R.string.text_order_status_finished);
            imgArrowRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered here so that events caused by init's first request are delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks before destruction, so the runnable never touches views after the
        // activity is gone.
        stopCountdown();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
