/*
 * Shows one hospital service order received as an intent extra and offers paying, commenting or a
 * refund according to its state. initViews writes the fixed fields once, and refreshActionViews
 * rederives the status, pay time row, action button and refund link from the order. The pay and
 * comment screens report back through request codes 6 and 7. Their OK results, and any RefundEvent
 * from the default EventBus, edit the same order object in place, redraw the screen and post
 * OrderChangedEvent.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.RefundEvent;
import com.torlelio.customermobile.event.OrderChangedEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.HospitalServiceOrder;
import com.torlelio.customermobile.util.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_service_order_detail)
public class HospitalServiceOrderDetailActivity extends BaseActivity {

    /**
     * Read from the starting intent. initViews dereferences it directly, so the screen must be
     * started with it.
     */
    @Extra
    HospitalServiceOrder order;

    @ViewById
    TextView orderNoText;
    @ViewById
    TextView serviceNameText;
    @ViewById
    TextView hospitalText;
    @ViewById
    TextView payTimeText;
    @ViewById
    TextView priceText;
    @ViewById
    TextView statusText;
    @ViewById
    TextView actionButton;
    @ViewById
    TextView refundText;
    @ViewById
    LinearLayout payTimeLayout;

    @Bean
    HospitalListBean3 orderService;

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(R.string.title_order_detail);
        orderNoText.setText(order.getOrderNo());
        serviceNameText.setText(order.getHospitalService().getName());
        hospitalText.setText(order.getHospital());
        // Pay time is stored in seconds while Date takes milliseconds, so it is scaled by 1000L in
        // long arithmetic; 1500 becomes 1,500,000 ms.
        Date payDate = new Date(order.getPayTime() * 1000L);
        payTimeText.setText(DateUtils.formatDate(payDate, "yyyy-MM-dd") + " " + DateUtils.formatTime(payDate));
        if (order.getStatus() == 0) payTimeLayout.setVisibility(View.GONE);
        priceText.setText(String.format(getString(R.string.text_price), order.getHospitalService().getPrice()));
        statusText.setText(order.getStatusName());
        // Order number, service, hospital and price are written only here. Status, pay time and
        // the controls are redrawn by refreshActionViews after each state change.
        refreshActionViews();
    }

    /**
     * Refreshes the status text and pay time row, and recomputes which action button and refund
     * link are visible from the order's current status, refund status, pay time and score. Call it
     * again after any of these change.
     */
    private void refreshActionViews() {
        statusText.setText(order.getStatusName());
        Date payDate = new Date(order.getPayTime() * 1000L);
        payTimeText.setText(DateUtils.formatDate(payDate, "yyyy-MM-dd") + " " + DateUtils.formatTime(payDate));
        payTimeLayout.setVisibility(order.getStatus() == 0 ? View.GONE : View.VISIBLE);
        // Checked first, so any nonzero refund status hides both controls whatever the order
        // status is.
        if (order.getRefundStatus() != 0) { // 已申请退款，无操作
            actionButton.setVisibility(View.GONE);
            refundText.setVisibility(View.GONE);
        } else {
            if (order.getStatus() == 0) { // 待支付
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.text_order_history_pay);
            } else if (order.getStatus() == 1 && order.getScore() == 0) { // 待评价
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.text_to_comment);
            } else {
                actionButton.setVisibility(View.GONE);
            }
            if (order.getStatus() == 1 && order.getRefundStatus() == 0) { // 已支付未退款
                long current = new Date().getTime() / 1000;
                // Both sides are in seconds and 259200 is 3 × 86400. If the order was paid at
                // 1000, a current time of 200000 gives 199000 and shows the link, while 300000
                // gives 299000 and hides it. The test runs again only when this method runs.
                if (current - order.getPayTime() < 259200) { // 支付后三天内可以退款
                    refundText.setVisibility(View.VISIBLE);
                } else {
                    refundText.setVisibility(View.GONE);
                }
            } else {
                refundText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 1 opens a plain description screen titled with the type name; every other type opens
     * the service detail screen with the hospital, address and coordinate.
     */
    @Click(R.id.layoutHospitalService)
    protected void onServiceClick() {
        if (order.getTypeId() != 1) {
            HospitalServiceDetailActivity_.intent(context).service(order.getHospitalService()).hospitalName(order.getHospital())
                    .address(order.getAddress()).coordinate(order.getCoordinate()).start();
        } else {
            CheckServiceDescriptionActivity_.intent(this).title(order.getTypeName())
                    .content(order.getHospitalService().getDescription()).start();
        }
    }

    /**
     * The button is shown only for status 0 or for an unscored status 1 order, so the else branch
     * is the comment case.
     */
    @Click(R.id.tvAction)
    protected void onActionClick() {
        if (order.getStatus() == 0) { // 待支付
            CreateHospitalServiceOrderActivity_.intent(context).orderId(order.getOrderId()).price(order.getHospitalService().getPrice())
                    .service(order.getHospitalService()).hospitalName(order.getHospital()).startForResult(6);
        } else { // 待评价
            CommentHospitalServiceOrderActivity_.intent(context).orderId(order.getOrderId()).startForResult(7);
        }
    }

    /**
     * Nothing changes on screen here; the controls switch only when a RefundEvent arrives.
     */
    @Click(R.id.tvRefund)
    protected void onRefundClick() {
        orderService.applyRefund(order.getOrderId());
    }

    /**
     * A non-OK result leaves the order untouched. On OK the order is taken as paid now, which
     * shows the pay time row, offers commenting when the score is 0 and no refund is pending, and
     * starts the three-day refund window.
     */
    @OnActivityResult(6)
    protected void handleCreateOrderResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        order.setStatus(1);
        order.setStatusName(getString(R.string.text_order_status_paid));
        order.setPayTime(new Date().getTime() / 1000);
        refreshActionViews();
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    /**
     * Status 2 hides both the action button and the refund link, since each of them needs status
     * 1.
     */
    @OnActivityResult(7)
    protected void handleCommentResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        order.setStatus(2);
        order.setStatusName(getString(R.string.text_order_status_finished));
        refreshActionViews();
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus stops delivering to a destroyed
        // instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefundEvent event) {
        // The event's contents are not read: any RefundEvent posted while this screen is
        // registered marks this order as refunding, and refund status 1 hides both controls.
        order.setRefundStatus(1); // 申请退款，退款中
        order.setStatusName(getString(R.string.text_order_status_refund_ing));
        refreshActionViews();
        EventBus.getDefault().post(new OrderChangedEvent());
    }
}
