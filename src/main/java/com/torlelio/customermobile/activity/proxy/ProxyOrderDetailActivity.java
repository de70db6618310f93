/*
 * Shows a proxy booking fetched by orderId and reacts to the events posted by the order, doctor,
 * countdown and action services. init asks proxyOrderService for the detail. The OrderDetailEvent
 * handler stores the order, fills the order views, asks consultantService for the doctor, and
 * hands the id, status and times to orderActionService. DoctorInfoEvent then fills the doctor
 * block and keeps doctorInfo for copying. The other handlers turn those events into navigation, a
 * status update, a dialog or a countdown, and several of them close this screen. Handlers that
 * read order or doctorInfo depend on those two events having arrived first.
 */
package com.torlelio.customermobile.activity.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.Constants;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.dialog.ProxyTipDialog;
import com.torlelio.customermobile.event.CloseActivityEvent;
import com.torlelio.customermobile.event.CloseDetailEvent;
import com.torlelio.customermobile.event.CloseEvent;
import com.torlelio.customermobile.event.CommentEvent;
import com.torlelio.customermobile.event.DoctorInfoEvent;
import com.torlelio.customermobile.event.OrderActionEvent;
import com.torlelio.customermobile.event.OrderCopyEvent;
import com.torlelio.customermobile.event.OrderDetailEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.OrderStatusEvent;
import com.torlelio.customermobile.event.ProxyTipEvent;
import com.torlelio.customermobile.event.StartCountDownEvent;
import com.torlelio.customermobile.event.VisitTimeEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.service.api.AssociateKeyService;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.request.search.OrderActionService;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.activity.order.CommentOrderActivity_;
import com.torlelio.customermobile.activity.visit.AccessVisitTimeActivity_;
import com.torlelio.customermobile.model.ConsultDoctorInfo;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.util.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 代约预约单
 */
@EActivity(R.layout.activity_proxy_order_detail)
public class ProxyOrderDetailActivity extends BaseActivity {
    /**
     * Read from the "orderId" extra; it is the only input to the initial detail request.
     */
    @Extra
    String orderId;

    /**
     * Read from the "consultantId" extra; 0 if the extra is missing. The copy flow and the
     * countdown runnable use it.
     */
    @Extra
    int consultantId;

    @ViewById
    TextView statusView;
    @ViewById
    TextView countDownView;
    @ViewById
    TextView orderNoView;
    @ViewById
    TextView priceView;
    @ViewById
    TextView timeView;
    @ViewById
    TextView addressView;
    @ViewById
    ImageView avatarView;
    @ViewById
    TextView nameView;
    @ViewById
    TextView titleView;
    @ViewById
    TextView hospitalView;
    @ViewById
    TextView departmentView;
    @ViewById
    TextView customerNameView;
    @ViewById
    TextView customerMobileView;
    @ViewById
    LinearLayout tipLayout;
    @ViewById
    TextView assessView;
    @Bean
    OrderService3 proxyOrderService;
    @Bean
    AssociateKeyService consultantService;

    @Bean
    CommentService countDownService;

    @Bean
    OrderActionService orderActionService;

    @Bean
    CityProvider orderDetailService;


    /**
     * Null until the first OrderDetailEvent; OrderCopyEvent later replaces it with the event's
     * order.
     */
    private OrderDetail order;
    private ImageLoader2 imageLoader;
    /**
     * Null until DoctorInfoEvent, which follows the order detail because it is requested from that
     * handler.
     */
    private ConsultDoctorInfo doctorInfo;

    /**
     * When run, the runnable starts a 15-second countdown for the extra's consultant id; a back
     * press removes it from this handler's queue.
     */
    private Handler handler = new Handler();
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            startCountDown(consultantId, 15);
        }
    };

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_proxy_order_info);
        imageLoader = new ImageLoader2();
        // Only sends the request. The data arrives as OrderDetailEvent on the main thread.
        proxyOrderService.loadOrderDetail(orderId);
    }

    @Override
    public void onBackPressed() {
        // Cancels pending order actions and the queued countdown before leaving. onDestroy calls
        // cancel again, so cancel runs twice on this path.
        orderActionService.cancel();
        handler.removeCallbacks(countDownRunnable);
        super.onBackPressed();
    }

    private void startCountDown(int consultantId, int countDownSeconds) {
        // Delegates to countDownService; the ticks and their display are not handled here.
        countDownService.start(consultantId, countDownSeconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy so the handlers below receive events only while the
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the action service after unregistering, so later action results no longer reach
        // this screen.
        orderActionService.cancel();
    }

    public void onEventMainThread(DoctorInfoEvent event) {
        doctorInfo = event.getDoctorInfo();
        // Fills the doctor block and keeps doctorInfo for the copy flow.
        imageLoader.displayImage(this, avatarView, doctorInfo.getAvatar(), 40, false);
        nameView.setText(doctorInfo.getName());
        titleView.setText(doctorInfo.getTitleName());
        hospitalView.setText(doctorInfo.getHospitalName());
        departmentView.setText(doctorInfo.getDeptName());
    }

    /**
     * 拉取订单详情时触发此事件
     *
     * @param event
     */
    public void onEventMainThread(OrderDetailEvent event) {
        // The tip block appears only once an order has arrived.
        tipLayout.setVisibility(View.VISIBLE);
        order = event.getOrder();
        // The doctor is loaded from the order's consultant id, not from the consultantId extra.
        consultantService.loadDoctorInfo(order.getConsultantId());
        orderNoView.setText(order.getOrderNo());
        // scheduleTime is in seconds. The 1000L factor gives milliseconds in long arithmetic, so
        // 1500 becomes 1500000 ms, shown as the date and then a day period.
        timeView.setText(DateUtils.format(new Date(order.getScheduleTime() * 1000L), "yyyy-MM-dd") + " " +
                DateUtils.formatDayPeriod(new Date(order.getScheduleTime() * 1000L)));
        priceView.setText(String.format(getString(R.string.text_price), order.getPrice()));
        // The price shows only for status 0, 1 or 2 and is hidden for any other status. A later
        // StartCountDownEvent hides it as well.
        if(order.getStatus()==0||order.getStatus()==1||order.getStatus()==2){
            priceView.setVisibility(View.VISIBLE);
        }else {
            priceView.setVisibility(View.GONE);
        }
        addressView.setText(order.getAddress());
        customerNameView.setText(order.getCustomerName());
        customerMobileView.setText(order.getMobile());
        // The order id is set before updateStatus so the action service knows which order the
        // status and times belong to.
        orderActionService.setOrderId(order.getId());
        orderActionService.updateStatus(order.getStatus(), order.getCreateTime(), order.getTakeTime());
    }

    public void onEventMainThread(ProxyTipEvent event) {
        // An event with no items shows no dialog.
        if (event.getItems().size() == 0) {
            return;
        }
        ProxyTipDialog dialog = new ProxyTipDialog(this);
        dialog.setHeader(event.getHeader());
        dialog.setItems(event.getItems());
        dialog.create().show();
    }

    public void onEventMainThread(CloseDetailEvent event) {
        finish();
    }

    public void onEventMainThread(OrderActionEvent event) {
        // Needs order to be loaded, and passes its id with the fixed values 1 and 2.
        proxyOrderService.updateOrderStatus(order.getId(), 1, 2);
    }

    public void onEventMainThread(VisitTimeEvent event) {
        // Starts the visit time screen in a new task, asks other screens to close through
        // CloseActivityEvent, then finishes this one.
        AccessVisitTimeActivity_.intent(this).consultantId(event.getData()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        EventBus.getDefault().post(new CloseActivityEvent());
        finish();

    }

    public void onEventMainThread(OrderRefreshEvent2 event) {
        // Opens the doctor list for the current city with order type 1 and scope "visit", then
        // closes this screen.
        DoctorListOnServiceActivity_.intent(this).cityId(orderDetailService.getCityId()).orderType(1).scope("visit").start();
        finish();
    }

    public void onEventMainThread(OrderCopyEvent event) {
        // The event's order replaces the current one, and its id is set to its order number before
        // it is passed on. The doctor fields and the time and price texts come from the current
        // views and doctorInfo, so both load events must have arrived.
        order = event.getOrder();
        order.setId(order.getOrderNo());
        CreateOrderActivity_.intent(this).extra("source", 1).doctorName(doctorInfo.getName()).consultantId(consultantId).
                showTime(timeView.getText().toString().trim()).hospital(doctorInfo.getHospitalName()).department(doctorInfo.getDeptName())
                .orderType(event.getOrderType())
                .addressName(order.getAddress()).showPrice(priceView.getText().toString().trim())
                .order(order).extra("isCopy", true)
                .start();
        finish();
    }

    public void onEventMainThread(StartCountDownEvent event) {
        // Starts the countdown for the event's consultant and seconds, and hides the price while
        // it runs.
        startCountDown(event.getConsultantId(), event.getSeconds());
        priceView.setVisibility(View.GONE);
    }

    public void onEventMainThread(CommentEvent event) {
        // hasComment is true when the order's score is non-zero. OrderStatusEvent updates that
        // score after a comment is made.
        CommentOrderActivity_.intent(this).
                orderId(order.getId()).
                extra("commentType", Constants.CommentType.SecKill).
                extra("source", 1).
                hasComment(order.getScore() != 0).
                start();
    }

    public void onEventMainThread(CloseEvent event) {
        finish();
    }

    public void onEventMainThread(OrderStatusEvent event) {
        // Stores the new score so the next CommentEvent passes hasComment as true when that score
        // is non-zero.
        assessView.setText(R.string.text_show_comment_plus);
        order.setScore(event.getScore());
    }


}
