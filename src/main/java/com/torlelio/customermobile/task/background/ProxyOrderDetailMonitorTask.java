/*
 * Drives the status panel of one proxy appointment order: it polls the order detail from the
 * server and runs a local per-second payment countdown, switching texts, colours, icons and button
 * visibility as the order moves between waiting, taken, cancelled and finished states. setOrderId
 * starts the polling and setCreateTime starts the first countdown. Both feed the shared fields
 * status, countdown, cancelType and orderDetail, which stopCountdown reads to pick the end-state
 * layout. Polling repeats only while the server reports status 15, and any other status ends it.
 * Button clicks either open a confirm dialog or post EventBus events for the hosting screen to act
 * on.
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
import com.torlelio.customermobile.event.AssessProxyOrderEvent;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.ReCreateProxyOrderEvent;
import com.torlelio.customermobile.event.RequestPayProxyOrderEvent;
import com.torlelio.customermobile.event.ShowNoAccessProxyOrderEvent;
import com.torlelio.customermobile.event.ShowOrderAssessmentEvent;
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

/**
 * 代理预约订单详情后台任务
 */
@EBean
public class ProxyOrderDetailMonitorTask {

    /**
     * Delay in milliseconds between countdown ticks; the countdown field itself counts seconds, so
     * each tick removes one second.
     */
    private static final int COUNTDOWN_INTERVAL = 1000;

    /**
     * Polling period for the order detail request while the order is still status 15, ten seconds
     * expressed in milliseconds.
     */
    private static final long INTERVAL = 10 * 1000;
    /**
     * Pads minutes and seconds to two digits, so 5 minutes 7 seconds shows as 05:07.
     */
    private DecimalFormat mFormat = new DecimalFormat("00");
    /**
     * Polling and countdown use separate Handlers, so removing one runnable never cancels the
     * other; each Handler is bound to the Looper of the thread that constructs this object.
     */
    private Handler handler = new Handler();
    private Handler countdownHandler = new Handler();
    @RootContext
    Context context;
    @ViewById
    TextView tvStatus;          //右上角状态
    @ViewById
    TextView tvProxyTip;        //状态说明
    @ViewById
    LinearLayout layoutProxyTip;        //状态说明
    @ViewById
    TextView tvCancelOrder;     //取消预约
    @ViewById
    TextView tvPay;             //支付
    @ViewById
    TextView tvOtherDoctor;     //选择其它医生
    @ViewById
    TextView tvReCreateOrder;       //重新下单
    @ViewById
    TextView tvAssess;              //评价
    @ViewById
    ImageView imgProxyTip;              //状态说明图标
    @ViewById
    TextView tvCountDown;   //倒计时
    @Bean
    OrderTask orderTask;
    @Bean
    OrderService orderService;
    private String orderId;
    private long createTime;     //预约当前时间
    /**
     * Seconds left to pay, set either by setCreateTime (a 15-minute window) or by a status 0
     * response (a 30-minute window); it ends at -1 once the countdown has run out.
     */
    private long countdown;     //订单待支付剩余秒数
    /**
     * Starts at 15 so that, if the countdown expires before the first response arrives,
     * stopCountdown treats it as the waiting-for-a-doctor case.
     */
    private int status = 15;     //运营系统订单状态
    /**
     * Reposted by updateOrderStatus itself, which is what makes the detail request repeat.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateOrderStatus();
        }
    };
    private OrderDetail orderDetail;        //订单详情信息
    /**
     * Copied from the response only when status is neither 15 nor 0, and read by stopCountdown
     * only for status 3.
     */
    private int cancelType;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
        }
    };

    /**
     * Runs once the views are bound and shows the initial waiting state, which a later server
     * response may replace.
     */
    @AfterViews
    public void start() {
        tvStatus.setText(context.getString(R.string.tip_proxy_order_status_waiting));
        tvStatus.setTextColor(context.getResources().getColor(R.color.black_eighty));
        tvProxyTip.setText(context.getString(R.string.text_proxy_order_status_waiting));
    }

    /**
     * 设置订单ID
     *
     * @param orderId
     */
    public void setOrderId(String orderId) {
        // The id must be stored before the request because updateOrderStatus reads it; every call
        // fires a new request immediately.
        this.orderId = orderId;
        startUpdateOrderStatus();
    }

    /**
     * 设置代理预约下单当前时间
     *
     * @param createTime
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
        // createTime is in seconds, so the window closes 900 seconds after it; with createTime 300
        // seconds ago, countdown is 900 - 300 = 600 and the first tick shows 10:00.
        countdown = (60 * 15 + createTime) - (new Date().getTime() / 1000);
        startCountdown();
    }

    private void updateOrderStatus() {
        // A fresh response handler is installed before each request, so the callback below is the
        // one that handles the getOrderDetail call that follows.
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, false, true) {
            @Override
            public void onSuccess(JSONObject json) {
                orderDetail = OrderDetail.fromWebJson(json.optJSONObject("item"));
                status = orderDetail.getStatus();
                // Still waiting for a doctor: schedule the next poll and leave the running
                // countdown untouched.
                if (orderDetail.getStatus() == 15) {
                    handler.postDelayed(runnable, INTERVAL);
                } else if (orderDetail.getStatus() == 0) {
                    tvStatus.setText(context.getString(R.string.tip_proxy_order_status_scrambled));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                    imgProxyTip.setImageResource(R.drawable.icon_tip_green);
                    tvProxyTip.setText(context.getString(R.string.text_proxy_order_status_scrambled));
                    layoutProxyTip.setBackgroundColor(context.getResources().getColor(R.color.green_proxy_tip));
                    // A taken order gets 30 minutes measured from takeTime in seconds; for
                    // example, taken 600 seconds ago gives 1800 - 600 = 1200, shown as 20:00.
                    // startCountdown then replaces the earlier 15-minute countdown, and no further
                    // poll is scheduled in this branch.
                    countdown = (60 * 30) - (new Date().getTime() / 1000 - orderDetail.getTakeTime());
                    tvCancelOrder.setVisibility(View.VISIBLE);
                    tvPay.setVisibility(View.VISIBLE);
                    tvOtherDoctor.setVisibility(View.GONE);
                    tvReCreateOrder.setVisibility(View.GONE);
                    tvAssess.setVisibility(View.GONE);
                    startCountdown();
                } else {
                    // Any other status is final here: stopping the countdown renders the matching
                    // end state from status and cancelType, and polling is not rescheduled.
                    cancelType = orderDetail.getCancelType();
                    stopCountdown();
                }
                // A nonzero score means the order was already rated, so the button label switches
                // to viewing the comment; its visibility is decided in stopCountdown.
                if(orderDetail.getScore()!=0){
                    tvAssess.setText(R.string.text_show_comment);
                }
            }
        });
        orderService.getOrderDetail(orderId);
    }


    protected void startUpdateOrderStatus() {
        updateOrderStatus();
    }

    /**
     * Removes only a poll that is waiting on the Handler; a request already sent still runs its
     * callback, which schedules a new poll if the status is 15.
     */
    public void stopUpdateOrderStatus() {
        handler.removeCallbacks(runnable);
    }

    protected void updateCountdownText() {
        // Shows the current value before decrementing it; countdown 65 displays 01:05 and leaves
        // 64.
        tvCountDown.setText(String.format("%s:%s", mFormat.format(countdown / 60), mFormat.format(countdown % 60)));
        countdown--;
        // After 00:00 is displayed the value drops to -1, so the tick stops rescheduling and
        // stopCountdown swaps in the end-state layout.
        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            stopCountdown();
        }
    }

    protected void startCountdown() {
        // 避免重复启动时出现多个倒计时
        countdownHandler.removeCallbacks(countdownRunnable);
        // Draws the first value at once instead of waiting one interval.
        updateCountdownText();
    }

    /**
     * The layout is chosen from the last status seen, not from why the countdown stopped, so the
     * same code serves both an expired timer and a final server status.
     */
    protected void stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
        // Time ran out while no doctor had taken the order: show the no-access state, offer
        // another doctor or a new order, and notify the host.
        if (status == 15) {
            layoutProxyTip.setBackgroundColor(context.getResources().getColor(R.color.red_proxy_tip));
            imgProxyTip.setImageResource(R.drawable.icon_tip_red);
            tvProxyTip.setText(context.getString(R.string.text_proxy_order_status_no_access));
            tvStatus.setText(context.getString(R.string.tip_proxy_order_status_no_access));
            tvStatus.setTextColor(context.getResources().getColor(R.color.count_down_red));
            tvCountDown.setVisibility(View.GONE);
            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvOtherDoctor.setVisibility(View.VISIBLE);
            tvReCreateOrder.setVisibility(View.VISIBLE);
            tvAssess.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowNoAccessProxyOrderEvent());
        } else if (status == 0) {
            layoutProxyTip.setBackgroundColor(context.getResources().getColor(R.color.red_proxy_tip));
            imgProxyTip.setImageResource(R.drawable.icon_tip_red);
            tvProxyTip.setText(context.getString(R.string.text_proxy_order_status_no_pay));
            tvStatus.setText(context.getString(R.string.tip_proxy_order_status_cancel_by_system));
            tvStatus.setTextColor(context.getResources().getColor(R.color.count_down_red));
            tvCountDown.setVisibility(View.GONE);
            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvOtherDoctor.setVisibility(View.VISIBLE);
            tvReCreateOrder.setVisibility(View.VISIBLE);
            tvAssess.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowNoAccessProxyOrderEvent());
        } else if (status == 3) {
            layoutProxyTip.setBackgroundColor(context.getResources().getColor(R.color.red_proxy_tip));
            imgProxyTip.setImageResource(R.drawable.icon_tip_red);
            // cancelType 3 selects the user-cancel texts, 2 the unpaid texts, and any other value
            // the no-access texts.
            if (cancelType==3) {
                tvProxyTip.setText(context.getString(R.string.text_proxy_order_status_cancel_by_user));
                tvStatus.setText(context.getString(R.string.tip_proxy_order_status_cancel_by_user));
            }else if (cancelType==2){
                tvProxyTip.setText(context.getString(R.string.text_proxy_order_status_no_pay));
                tvStatus.setText(context.getString(R.string.tip_proxy_order_status_cancel_by_system));
            }else{
                tvProxyTip.setText(context.getString(R.string.text_proxy_order_status_no_access));
                tvStatus.setText(context.getString(R.string.tip_proxy_order_status_no_access));
            }
            tvStatus.setTextColor(context.getResources().getColor(R.color.count_down_red));
            tvCountDown.setVisibility(View.GONE);
            tvCancelOrder.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvOtherDoctor.setVisibility(View.VISIBLE);
            tvReCreateOrder.setVisibility(View.VISIBLE);
            tvAssess.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowNoAccessProxyOrderEvent());
        } else {
            // Other statuses hide the tip bar and countdown and show the text from getOrderStatus;
            // the assess button appears only for status 2 or 7, and nothing else changes if no
            // response has arrived yet.
            layoutProxyTip.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
            if (orderDetail != null) {
                tvStatus.setText(getOrderStatus(orderDetail.getStatus(),orderDetail.getRefundStatus(),orderDetail.getScheduleTime(),orderDetail.getType(),orderDetail.getScore()));
                tvCancelOrder.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvOtherDoctor.setVisibility(View.GONE);
                tvReCreateOrder.setVisibility(View.GONE);
                if (status == 2 || status == 7) {
                    tvAssess.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Click(R.id.tvCancelOrder)
    protected void onCancelOrderClick() {
        // The cancel request goes out through orderTask only after the user confirms in the
        // dialog.
        TipDialog dialog = new TipDialog(context);
        dialog.setTipContent(context.getString(R.string.tip_cancel_order));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                orderTask.requestCancelOrder(orderId, 1, 2);
            }
        });
        dialog.getDialog().show();
    }

    @Click(R.id.tvPay)
    protected void onPayClick() {
        // Only an exact zero is refused here; any other value is passed on as the number of
        // seconds left for paying.
        if (countdown == 0) {
            Toast.makeText(context, context.getString(R.string.tip_pay_timeout), Toast.LENGTH_SHORT).show();
        } else {
            EventBus.getDefault().post(new RequestPayProxyOrderEvent(countdown));
        }
    }

    @Click(R.id.tvOtherDoctor)
    protected void onOtherDoctorClick() {
        EventBus.getDefault().post(new CancelOrderEvent());
    }

    @Click(R.id.tvReCreateOrder)
    protected void onReCreateOrderClick() {
        EventBus.getDefault().post(new ReCreateProxyOrderEvent());
    }

    @Click(R.id.tvAssess)
    protected void onAssessClick() {
        // Nothing happens before the first response has filled orderDetail; a score of 0 means the
        // order is not yet rated, so rating opens, otherwise the existing rating is shown.
        if(orderDetail!=null){
            if(orderDetail.getScore()==0){
                EventBus.getDefault().post(new AssessProxyOrderEvent(orderDetail.getId()));
            }else{
                EventBus.getDefault().post(new ShowOrderAssessmentEvent(orderDetail.getId()));
            }
        }
    }

    /**
     * Refund state takes priority, and refundStatus 1 to 4 map to refund texts whatever the
     * status. With refundStatus 0, each status from 0 to 11 maps to its own text. Status 1 is
     * further split by orderType 2, and status 2 by whether score is zero.
     */
    private String getOrderStatus(int status, int refundStatus, long scheduleTime, int orderType, double score) {
        String detail = "";
        if (refundStatus == 1) {
            detail = context.getString(R.string.text_order_status_request_refund);
        } else if (refundStatus == 2) {
            detail = context.getString(R.string.text_order_status_refund_ing);
        } else if (refundStatus == 3) {
            detail = context.getString(R.string.text_order_status_refund_success);
        } else if (refundStatus == 4) {
            detail = context.getString(R.string.text_order_stauts_refund_failure);
        } else if (refundStatus == 0) {
            if (status == 0)
                return context.getString(R.string.text_order_status_un_pay);
            else if (status == 1) {
                if (orderType == 2)
                    return context.getString(R.string.text_order_status_paid);
                else
                    return context.getString(R.string.text_order_status_access_see_doc);
            } else if (status == 2) {
                if (score == 0)
                    return context.getString(R.string.text_order_status_done);
                else
                    return context.getString(R.string.text_order_status_finished);
            } else if (status == 3)
                return context.getString(R.string.text_order_status_canceled);
            else if (status == 4)
                return context.getString(R.string.text_order_status_rejected);
            else if (status == 5)
                return context.getString(R.string.text_order_status_refund_ing);
            else if (status == 6)
                return context.getString(R.string.text_order_status_invalid);
            else if (status == 7)
                return context.getString(R.string.text_order_status_dead);
            else if (status == 8)
                return context.getString(R.string.text_order_status_ask_promotion);
            else if (status == 9)
                return context.getString(R.string.text_order_status_appointing);
            else if (status == 10)
                return context.getString(R.string.text_order_status_balance_due);
            else if (status == 11) {
                return context.getString(R.string.text_order_status_top_expert_appoint_failure);
            }
        }

        // Reached with a refund text for refundStatus 1 to 4, or with an empty string for any
        // unmatched refundStatus or status.
        return detail;
    }


}
