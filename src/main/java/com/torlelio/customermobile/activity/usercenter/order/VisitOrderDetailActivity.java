/*
 * Shows one order's detail screen and the actions its state allows. Setup asks the OrderService3
 * bean to load the order by orderId. The OrderDetailEvent handler stores the order in orderDetail
 * and redraws every section, and the click handlers read that stored order, so they do nothing
 * until one arrives. A self-rescheduling Runnable on the main-thread Handler keeps the payment
 * countdown in remainingSeconds, which the action button also reads. The pay and comment screens
 * are started with request codes 6 and 7; an OK result from either reloads the order, as does
 * OrderRefreshEvent4.
 */
package com.torlelio.customermobile.activity.usercenter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.activity.order.CommentOrderActivity_;
import com.torlelio.customermobile.constant.CommentType;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.AgreementEvent;
import com.torlelio.customermobile.event.OrderDetailEvent;
import com.torlelio.customermobile.event.OrderPaidEvent3;
import com.torlelio.customermobile.event.OrderRefreshEvent4;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.util.CoordinateUtils;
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

@EActivity(R.layout.activity_visit_order_detail)
public class VisitOrderDetailActivity extends BaseActivity {

    @ViewById
    TextView scheduleTimeText;
    @ViewById
    TextView addressHospitalText;
    @ViewById
    TextView addressText;
    @ViewById
    ImageView avatarImage;
    @ViewById
    TextView doctorNameText;
    @ViewById
    TextView doctorDescText;
    @ViewById
    TextView priceText;
    @ViewById
    TextView orderNoText;
    @ViewById
    TextView payTypeText;
    @ViewById
    View statusLayout;
    @ViewById
    View orderProgressLayout;
    @ViewById
    ImageView statusImage;
    @ViewById
    TextView statusText;
    @ViewById
    TextView actionText;
    @ViewById
    View bottomLayout;
    @ViewById
    ImageView progressImage0;
    @ViewById
    ImageView progressImage1;
    @ViewById
    ImageView progressImage2;
    @ViewById
    View confirmCodeLayout;
    @ViewById
    TextView confirmCodeText;
    @ViewById
    TextView cancelText;
    @ViewById
    TextView orderStateText;
    @ViewById
    View orderStateLayout;
    @ViewById
    TextView agreementText;
    @ViewById
    View doctorLayout;
    @ViewById
    View accompanyLayout;

    @Extra
    String orderId;
    @Bean
    OrderService3 presenter;

    /**
     * Last order delivered by OrderDetailEvent; it is null until the first one arrives, which is
     * why the click handlers return early on null.
     */
    private OrderDetail orderDetail;

    /**
     * Created on the main thread while the activity is constructed, so every countdown tick runs
     * on the UI thread and may touch views directly.
     */
    private Handler handler = new Handler();
    private ImageLoader2 imageLoader;

    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            updateCountdown();
        }
    };
    private int intervalMillis = 1000; // 间隔1秒
    /**
     * Seconds left to pay. Zero means "not yet computed": updateCountdown then derives the value
     * from the creation time, and otherwise it subtracts one per tick. onActionClick passes the
     * value on to the checkout screen.
     */
    private long remainingSeconds;
    /**
     * Pads minutes and seconds to two digits, so 65 seconds left prints as 01:05.
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("订单详情");
        findViewById(R.id.imgContactCall).setVisibility(View.VISIBLE);
        imageLoader = new ImageLoader2();
        // The views keep their layout defaults until onEventMainThread(OrderDetailEvent) supplies
        // an order.
        presenter.loadOrderDetail(String.valueOf(orderId));
    }

    @OnActivityResult(6)
    protected void onPayResult(int resultCode, Intent data) {
        // Only RESULT_OK from the request-code-6 pay screen refreshes; a cancelled or failed
        // payment leaves the screen as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        presenter.loadOrderDetail(orderId);
        // Posts OrderPaidEvent3 on the default bus so subscribers elsewhere can react to the
        // payment.
        EventBus.getDefault().post(new OrderPaidEvent3());
    }

    // 下单后30分钟内需支付，超时显示已取消
    private void updateCountdown() {
        if (remainingSeconds == 0) {
            // createTime is in epoch seconds, so the deadline is createTime plus 1800. Example:
            // created at 1,000,000 and now 1,001,500 gives 1,000,000 + 1,800 - 1,001,500 = 300
            // seconds, shown as 05:00.
            remainingSeconds = orderDetail.getCreateTime() + 30 * 60 - new Date().getTime() / 1000;
        } else {
            remainingSeconds -= 1;
        }

        // The countdown text shows only while status is 0 and time remains. At zero or below, the
        // label switches and the action button is hidden, so an expired order cannot be paid from
        // here.
        if (orderDetail.getStatus() == 0 && remainingSeconds > 0) {
            statusText.setText("待支付" + "  " + String.format("%s:%s", timeFormat
                    .format(remainingSeconds / 60), timeFormat.format(remainingSeconds % 60)));
        } else {
            statusText.setText("已取消");
            actionText.setVisibility(View.GONE);
        }

        // The task always reschedules itself, even after showing cancelled, so it keeps running
        // until a reload or onDestroy removes it.
        handler.postDelayed(countdownTask, intervalMillis);
    }

    @Click(R.id.imgContactCall)
    protected void onServiceCallClick() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setContent(getString(R.string.tip_customer_service_call));
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {

            @Override
            public void onConfirm() {
                PhoneUtils.call(VisitOrderDetailActivity.this, "4000000000");
            }
        });
        dialog.create().show();
    }

    @OnActivityResult(7)
    protected void onCommentResult(int resultCode, Intent intent) {
        // Only a successful comment submission reloads, so the score and the action button reflect
        // the new comment.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        presenter.loadOrderDetail(orderId);
    }

    @Click(R.id.layoutDoctor)
    protected void onDoctorClick() {
        if (orderDetail == null) return;
        DoctorInfoV2Activity_.intent(this)
                .consultantId(orderDetail.getConsultantId())
                .start();
    }

    @Click(R.id.tvAction)
    protected void onActionClick() {
        if (orderDetail == null) return;

        // The same status and remainingSeconds test as the countdown chooses the pay flow (request
        // 6). Status 2 or 7 chooses the comment flow (request 7), and any other state makes the
        // button do nothing.
        if (orderDetail.getStatus() == 0 && remainingSeconds > 0) {
            // The checkout screen receives the current countdown and the time, address and price
            // texts already shown here, instead of formatting them again.
            CreateOrderActivity_.intent(this).isFromOrderDetail(true)
                    .orderId(orderDetail.getOrderNo())
                    .orderType(orderDetail.getType())
                    .doctorName(orderDetail.getConsultantName())
                    .hospital(orderDetail.getHospital())
                    .department(orderDetail.getDeptName())
                    .showTime(scheduleTimeText.getText().toString().trim())
                    .addressName(addressText.getText().toString().trim())
                    .extra("note", "")
                    .orderPrice(orderDetail.getPrice())
                    .showPrice(priceText.getText().toString().trim())
                    .countdown(remainingSeconds)
                    .depositAmount(orderDetail.getDepositAmount())
                    .isRefundDeposit(orderDetail.getIsRefundDeposit())
                    .sparetimeDes(orderDetail.getSparetimeDes())
                    .startForResult(6);
        } else if (orderDetail.getStatus() == 2 || orderDetail.getStatus() == 7) {
            CommentOrderActivity_.intent(this)
                    .orderId(orderDetail.getId())
                    .commentType(CommentType.COMMON)
                    .orderType(orderDetail.getType())
                    .hasComment(orderDetail.getScore() == 0 ? false : true)
                    .startForResult(7);
        }
    }

    @Click(R.id.tvCancel)
    protected void onCancelClick() {
        if (orderDetail != null)
            presenter.cancelOrder(orderDetail.getId(), orderDetail.getType(), orderDetail.getBusinessType());
    }

    @Click(R.id.imgMap)
    protected void onMapClick() {
        if (orderDetail == null) return;
        // parseLatLng yields latitude at index 0 and longitude at index 1, or null, in which case
        // the map button opens nothing.
        double[] position = CoordinateUtils.parseLatLng(context, orderDetail.getCoordinate());
        if (position != null) {
            Intent intent = new Intent(context, RouteActivity.class);
            intent.putExtra("latitude", position[0]);
            intent.putExtra("longitude", position[1]);
            intent.putExtra("addressName", orderDetail.getAddress());
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the three onEventMainThread
        // handlers to this activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the self-rescheduling countdown, which would otherwise
        // keep the Handler posting to this destroyed activity.
        handler.removeCallbacks(countdownTask);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OrderDetailEvent event) {
        // The event's order must be non-null, because every line below dereferences orderDetail.
        orderDetail = event.getOrder();
        // Business type 12 requests the business order state with argument 2 and type 11 with
        // argument 3; every other type loads by order type, hospital and consultant.
        if (orderDetail.getBusinessType() == 12){
            presenter.loadBusinessOrderState(2);
        } else if (orderDetail.getBusinessType() == 11){
            presenter.loadBusinessOrderState(3);
        } else {
            presenter.load(orderDetail.getType(), orderDetail.getHospitalId(), orderDetail.getConsultantId());
        }

        StringBuffer schedule = new StringBuffer()
                .append(DateUtils.formatDate(new Date(orderDetail.getScheduleTime() * 1000L)))
                .append("  " + DateUtils.formatTime(new Date(orderDetail.getScheduleTime() * 1000L)));
        scheduleTimeText.setText(schedule.toString());

        StringBuffer address = new StringBuffer()
                .append(TextUtils.isEmpty(orderDetail.getServiceHospitalName()) ? orderDetail.getHospital() : orderDetail.getServiceHospitalName())
                .append("-" + orderDetail.getDeptName());
        addressHospitalText.setText(address.toString());
        addressText.setText(orderDetail.getAddress());
        // 业务类型12不显示医生信息
        if (orderDetail.getBusinessType() == 12){
            doctorLayout.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(context, avatarImage, orderDetail.getAvatar(), 13, false);
            doctorNameText.setText(String.format("%s（%s）", orderDetail.getConsultantName(), orderDetail.getTitleName()));
            doctorDescText.setText(orderDetail.getHospital() + "  " + orderDetail.getDeptName());
        }

        // 是否需要陪护服务
        if (orderDetail.getBusinessType() == 12 && orderDetail.getAccompanyService() == 1){
            accompanyLayout.setVisibility(View.VISIBLE);
        }

        // 费用
        if (orderDetail.getPrice() == 0) {
            if (orderDetail.getBusinessType() != 11){
                priceText.setText(R.string.text_free);
            } else {
                priceText.setText("健康卡");
            }
        } else {
            priceText.setText(String.format("¥%d", orderDetail.getPrice()));
        }

        orderNoText.setText(orderDetail.getOrderNo());

        if (orderDetail.getType() == 4) {
            // The pay type is written only for order type 4; for other types the layout's default
            // text stays.
            payTypeText.setText(orderDetail.getBusinessType() == 8 ? "到院支付" : "线上支付");
        }

        // Each reload first hides every state-specific view so that a redraw after a status change
        // keeps no buttons from the previous state. The branches below show again only what
        // applies.
        statusLayout.setVisibility(View.VISIBLE);
        orderProgressLayout.setVisibility(View.GONE);
        actionText.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        confirmCodeLayout.setVisibility(View.GONE);

        statusText.setText(orderDetail.getStatusName());
        statusImage.setImageResource(R.drawable.icon_order_status_other);

        handler.removeCallbacks(countdownTask);
        if (orderDetail.getStatus() == 0) {
            // Any pending tick is removed above, so each reload keeps a single countdown chain.
            updateCountdown();
            actionText.setVisibility(View.VISIBLE);
            actionText.setText("立即支付");
            cancelText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_order_status_unpay);
        } else if (orderDetail.getStatus() == 1) {
            // Order type 1 swaps the status row for the progress bar. An orderProgress of 0 leaves
            // both steps unhighlighted, and any other value highlights both.
            if (orderDetail.getType() == 1) {
                statusLayout.setVisibility(View.GONE);
                orderProgressLayout.setVisibility(View.VISIBLE);
                if (orderDetail.getOrderProgress() == 0) {
                    progressImage1.setImageResource(R.drawable.icon_order_progress_1_normal);
                    progressImage2.setImageResource(R.drawable.icon_order_progress_2_normal);
                } else {
                    progressImage1.setImageResource(R.drawable.icon_order_progress_1_highlight);
                    progressImage2.setImageResource(R.drawable.icon_order_progress_2_highlight);
                }
            } else if (orderDetail.getType() == 4
                    && !TextUtils.isEmpty(orderDetail.getConfirmCode())) {
                confirmCodeLayout.setVisibility(View.VISIBLE);
                confirmCodeText.setText(orderDetail.getConfirmCode());
            }

            statusImage.setImageResource(R.drawable.icon_order_status_ok);
        } else if (orderDetail.getStatus() == 2
            || orderDetail.getStatus() == 7) {
            // Once the order is scored, the action text changes but the button and bottom bar stay
            // hidden; an unscored order shows the comment button.
            if (orderDetail.getScore() != 0) {
                actionText.setText(getString(R.string.text_show_comment_plus));
                actionText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else {
                actionText.setText(getString(R.string.text_to_comment));
                actionText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }

            statusImage.setImageResource(R.drawable.icon_order_status_ok);
        } else if (orderDetail.getStatus() == 5) {
            statusImage.setImageResource(R.drawable.icon_order_status_refund);
        }
    }

    public void onEventMainThread(AgreementEvent event) {
        // Empty agreement text leaves the order-state section as it was.
        if (TextUtils.isEmpty(event.getText()))
            return;

        orderStateLayout.setVisibility(View.VISIBLE);
        orderStateText.setText(event.getText());
    }

    public void onEventMainThread(OrderRefreshEvent4 event) {
        // Any OrderRefreshEvent4 reloads this screen's orderId; the event's contents are not read.
        presenter.loadOrderDetail(orderId);
    }
}
