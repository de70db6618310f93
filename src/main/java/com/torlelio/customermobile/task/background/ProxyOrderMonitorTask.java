/*
 * Tracks one proxy order on screen: it polls the order's status from the server and runs a visible
 * countdown, switching the status texts and buttons between a waiting, a taken and a no-access
 * state. Polling starts when setOrderId is called and repeats every INTERVAL through handler while
 * the order stays at status 15. The countdown starts in start once the views are bound and ticks
 * once a second through countdownHandler. Both loops share countdown and status, so a taken order
 * resets the running countdown to thirty minutes and keeps its expiry from showing the no-access
 * state. Clicks on the buttons either open a cancel confirmation or post EventBus events for
 * subscribers.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.RequestPayProxyOrderEvent;
import com.torlelio.customermobile.event.ShowNoAccessProxyOrderEvent;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.service.http.OrderService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EBean
public class ProxyOrderMonitorTask {
    @RootContext
    Context context;

    @Bean
    OrderService orderService;
    @Bean
    OrderTask orderTask;

    @ViewById
    TextView tvCancelOrder;

    @ViewById
    ImageView imgProxySuccess;
    @ViewById
    TextView tvOrderStatus;
    @ViewById
    TextView tvOrderInfo;

    @ViewById
    LinearLayout layoutCountDown;
    @ViewById
    TextView tvCountDown;

    @ViewById
    TextView tvPay;
    @ViewById
    TextView tvOtherDoctor;
    @ViewById
    TextView tvReCreateOrder;

    /**
     * Pads each part of the countdown to two digits, so 65 seconds shows as 01:05.
     */
    private DecimalFormat mFormat = new DecimalFormat("00");

    private Handler handler = new Handler();
    private Handler countdownHandler = new Handler();

    //轮询查询服务订单状态时间间隔
    private static final long INTERVAL = 10000;
    private static final int COUNTDOWN_INTERVAL = 1000;

    private String orderId;
    private long countdown;
    private long createTime;

    /**
     * Only the reply handlers in updateOrderStatus schedule this, never a timer of its own, so
     * each poll waits for the previous reply.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isWaiting) {
                updateOrderStatus();
            }
        }
    };

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
        }
    };

    //订单状态: 15 等待接单, 0 已抢单
    private int status = 15;

    /**
     * True while the order is polled. stopUpdateOrderStatus clears it, so a poll that a late reply
     * posts afterwards sends no request.
     */
    private boolean isWaiting = true;

    @AfterViews
    public void start() {
        imgProxySuccess.setVisibility(View.GONE);
        tvOrderStatus.setText(context.getString(R.string.tip_proxy_order_status_waiting));
        tvOrderStatus.setTextColor(context.getResources().getColor(R.color.black_eighty));
        tvOrderInfo.setText(context.getString(R.string.text_proxy_order_status_waiting));
        // Counts down fifteen minutes from createTime, read as seconds since the epoch. createTime
        // must be set before the views are bound: left at 0, the result is far below zero and the
        // first tick ends the countdown. Example: createTime 1000 and now 1300 s give 1000 + 900 -
        // 1300 = 600, shown as 10:00.
        countdown = createTime + 60 * 15 - (new Date().getTime() / 1000);
        startCountdown();
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        // The first request goes out at once; later ones follow from its replies.
        startUpdateOrderStatus();
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 轮询查询服务
     */
    private void updateOrderStatus() {
        // The handler is set on the shared service before each request so that it handles this
        // request's reply.
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, false, true) {
            @Override
            public void onSuccess(JSONObject json) {
                OrderDetail orderDetail = OrderDetail.fromWebJson(json.optJSONObject("item"));
                // Status 15 keeps waiting and asks again after INTERVAL, and status 0 switches to
                // the taken state. A successful reply with any other status schedules nothing, so
                // polling ends without changing the views.
                if (orderDetail.getStatus() == 15) {
                    handler.postDelayed(runnable, INTERVAL);
                } else if (orderDetail.getStatus() == 0) {
                    imgProxySuccess.setVisibility(View.VISIBLE);
                    tvOrderStatus.setText(context.getString(R.string.tip_proxy_order_status_scrambled));
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.green));
                    tvOrderInfo.setText(context.getString(R.string.text_proxy_order_status_scrambled));

                    // The countdown loop keeps running and now counts the thirty minutes left to
                    // pay; status 0 keeps stopCountdown from showing the no-access state when it
                    // runs out.
                    countdown = 60 * 30;
                    status = 0;

                    tvCancelOrder.setVisibility(View.VISIBLE);
                    tvPay.setVisibility(View.VISIBLE);

                    tvOtherDoctor.setVisibility(View.GONE);
                    tvReCreateOrder.setVisibility(View.GONE);

                    stopUpdateOrderStatus();
                }
            }

            @Override
            public void onNetFailure() {
                // A failed request leaves the order waiting as before, so it is asked again after
                // INTERVAL.
                handler.postDelayed(runnable, INTERVAL);
            }
        });
        orderService.getOrderDetail(orderId);
    }

    /**
     * 开始轮询查询服务
     */
    protected void startUpdateOrderStatus() {
        updateOrderStatus();
    }

    /**
     * 停止轮询查询服务
     */
    protected void stopUpdateOrderStatus() {
        isWaiting = false;
        handler.removeCallbacks(runnable);
    }

    /**
     * 更新倒计时显示
     */
    protected void updateCountdownText() {
        // Shows the current value, then decrements, so a start of 600 shows 10:00 down to 00:00
        // and stops when the value reaches -1. Each tick reschedules itself only while the value
        // is still at least 0.
        tvCountDown.setText(String.format("%s:%s", mFormat.format(countdown / 60), mFormat.format(countdown % 60)));
        countdown--;
        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            stopCountdown();
        }
    }

    /**
     * Ends the polling and the countdown without changing the views; the owning screen calls it
     * when it is destroyed.
     */
    public void stop() {
        stopUpdateOrderStatus();
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * 开始倒计时
     */
    protected void startCountdown() {
        updateCountdownText();
    }

    /**
     * 停止倒计时
     */
    protected void stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
        // Only a still-waiting order turns into the no-access state; for a taken order the
        // countdown just stops and the views stay as they are.
        if (status == 15) {
            imgProxySuccess.setVisibility(View.GONE);
            tvOrderStatus.setText(context.getString(R.string.tip_proxy_order_status_no_access));
            tvOrderStatus.setTextColor(context.getResources().getColor(R.color.count_down_red));
            tvOrderInfo.setText(context.getString(R.string.text_proxy_order_status_no_access));

            layoutCountDown.setVisibility(View.GONE);

            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);

            tvOtherDoctor.setVisibility(View.VISIBLE);
            tvReCreateOrder.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new ShowNoAccessProxyOrderEvent());
        }
    }

    @Click(R.id.tvCancelOrder)
    protected void onCancelOrderClick() {
        TipDialog dialog = new TipDialog(context);
        dialog.setTipContent(context.getString(R.string.tip_cancel_order));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                // Runs only after the user confirms in the dialog.
                orderTask.requestCancelOrder(orderId, 1, 2);
            }
        });
        dialog.getDialog().show();
    }

    @Click(R.id.tvPay)
    protected void onPayClick() {
        // Once countdown has run down to zero or below, payment is refused with a toast; otherwise
        // the remaining seconds go with the pay request.
        if (countdown <= 0) {
            Toast.makeText(context, context.getString(R.string.tip_pay_timeout), Toast.LENGTH_SHORT).show();
        } else {
            EventBus.getDefault().post(new RequestPayProxyOrderEvent(countdown));
        }
    }

    @Click(R.id.tvOtherDoctor)
    protected void onOtherDoctorClick() {
        // This button and tvReCreateOrder post the same CancelOrderEvent, leaving the next step to
        // its subscriber.
        EventBus.getDefault().post(new CancelOrderEvent());
    }

    @Click(R.id.tvReCreateOrder)
    protected void onReCreateOrderClick() {
        EventBus.getDefault().post(new CancelOrderEvent());
    }
}
