/*
 * Runs the payment screen for an operation order. It shows a countdown of 30 minutes measured from
 * the order's creation time, the price, an optional account-balance deduction and a choice between
 * two payment channels. initViews starts the countdown and asks OperationOrderService and
 * MemberBean to load the order detail and the balance; their answers arrive as EventBus events
 * that fill in the order number, title and balance. Confirming calls payOrder. The resulting
 * PayResultEvent either goes straight to PayOperationOrderSuccessActivity or passes its returned
 * parameters to the Alipay or WeChat service for the selected channel. A PaySuccessEvent3 also
 * ends on the success screen.
 */
package com.torlelio.customermobile.activity.operation;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.AccountBalanceEvent;
import com.torlelio.customermobile.event.OperationOrderEvent;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.event.PaySuccessEvent3;
import com.torlelio.customermobile.service.logic.AlipayService;
import com.torlelio.customermobile.service.logic.MemberBean;
import com.torlelio.customermobile.service.logic.OperationOrderService;
import com.torlelio.customermobile.service.logic.WeixinPayService;
import com.torlelio.customermobile.model.OperationOrder;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_operation_order)
public class PayOperationOrderActivity extends BaseActivity {


    @Extra
    int orderId;          // 订单ID

    @Extra
    int price;            // 下单价格

    @Extra
    long createTime;      // 订单创建时间

    @Extra
    String customerName;  // 支付人姓名

    @Bean
    MemberBean paymentService;

    @Bean
    OperationOrderService orderService;  // 手术订单服务

    @Bean
    AlipayService alipayService;         // 支付宝支付服务

    @Bean
    WeixinPayService weixinService;      // 微信支付服务

    @ViewById
    TextView countDownText;      // 支付倒计时

    @ViewById
    LinearLayout weixinLayout;   // 微信支付按钮

    @ViewById
    LinearLayout alipayLayout;   // 支付宝支付按钮

    @ViewById
    TextView priceText;        // 手术项目价格

    @ViewById
    TextView needPayText;      // 应付金额

    @ViewById
    LinearLayout payLayout;

    @ViewById
    LinearLayout balanceLayout; // 余额布局

    @ViewById
    TextView balanceText;        // 账户余额

    @ViewById
    TextView orderNoText;        // 订单号

    @ViewById
    TextView titleText;          // 手术专家


    /**
     * Seconds left, shown as mm:ss; decremented once per tick until it falls below zero.
     */
    private long remainingSeconds;     // 剩余秒数
    /**
     * Set to 1 together with the WeChat row's selection and to 5 with the Alipay row's. It is sent
     * to payOrder and also decides which pay service handles PayResultEvent.
     */
    private int payType;               // 支付方式
    /**
     * Recomputed by refreshPayAmount and can reach zero or below. In that case the channel layout
     * is hidden and submitPayment sends 0 as the pay type.
     */
    private double amountToPay;        // 应付金额
    private double accountBalance;     // 用户账户余额
    private boolean useBalance;        // 是否使用余额支付


    private Handler handler = new Handler();
    /**
     * Each run reschedules itself through handler until the countdown ends; stopCountDown removes
     * the pending run.
     */
    private Runnable countDownTask = new Runnable() {

        @Override
        public void run() {

            tickCountDown();

        }

    };

    private int tickDelay = 1000;

    /**
     * Pads minutes and seconds to two digits, for example 5 becomes 05.
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");


    /**
     * Always starts again from price rather than adjusting the previous amount, so switching the
     * balance off restores the full price. Example: price 500 with balance 120.5 and useBalance
     * set gives 379.5 in needPayText. A balance of 600 gives -100, which hides payLayout.
     */
    private void refreshPayAmount() {

        amountToPay = price;

        if (accountBalance > 0D) {
            balanceLayout.setVisibility(View.VISIBLE);
        }

        payLayout.setVisibility(View.VISIBLE);

        if (useBalance) {
            amountToPay -= accountBalance;
        }

        if (amountToPay <= 0) {
            payLayout.setVisibility(View.GONE);
        }
        else {
            payLayout.setVisibility(View.VISIBLE);
            needPayText.setText(String.format(getString(R.string.text_price_with_decimals), amountToPay));
        }

    }

    @AfterViews
    protected void initViews() {

        enableBackButton();

        initTitle(R.string.title_create_order);

        priceText.setText(getString(R.string.text_price, price));

        // The WeChat channel is preselected, and payType is kept in step with weixinLayout's
        // selected state.
        payType = 1;

        weixinLayout.setSelected(true);

        amountToPay = price;

        Date date = new Date();

        // createTime is compared with the current time in whole seconds, so it must be given in
        // epoch seconds. Example: an order created 100 seconds ago leaves 1800 - 100 = 1700
        // seconds, shown as 28:20.
        remainingSeconds = 30 * 60 - (date.getTime()/1000 - createTime);

        // The first tick runs on a later pass of the main looper, and every following one after
        // tickDelay. Both loads below answer asynchronously through the onEventMainThread
        // handlers.
        handler.post(countDownTask);

        // 获取手术订单详情
        orderService.loadOrderDetail(orderId);

        // 刷新支付账户
        paymentService.loadAccountBalance();

    }

    @Click(R.id.layoutAccountBalance)
    protected void toggleBalance() {

        // The selected state of balanceLayout mirrors useBalance, and refreshPayAmount applies or
        // removes the deduction.
        useBalance = !useBalance;

        balanceLayout.setSelected(useBalance);

        refreshPayAmount();

    }

    @Click(R.id.layoutPayViaWeixin)
    protected void selectWeixinPay() {

        payType = 1;

        weixinLayout.setSelected(true);
        alipayLayout.setSelected(false);

    }

    @Click(R.id.layoutPayViaAlipay)
    protected void selectAlipayPay() {

        payType = 5;

        weixinLayout.setSelected(false);
        alipayLayout.setSelected(true);

    }

    @Click(R.id.tvConfirm)
    protected void submitPayment() {

        // When the balance covers the whole amount, 0 is sent instead of the chosen channel. The
        // last argument is the original price, not amountToPay.
        int payType2 = amountToPay > 0D ? payType : 0;

        orderService.payOrder(orderId,payType2,customerName, useBalance ? 1 : 0, price);

    }

    /**
     * Displays first and decrements afterwards, so 00:00 is still shown. Once remainingSeconds
     * reaches -1, no further run is posted.
     */
    protected void tickCountDown() {

        countDownText.setText(String.format("%s:%s",
                timeFormat.format(remainingSeconds / 60),
                timeFormat.format(remainingSeconds % 60)));

        remainingSeconds--;

        if (remainingSeconds >= 0) {
            handler.postDelayed(countDownTask, tickDelay);
        }
        else {
            stopCountDown();
        }

    }

    protected void stopCountDown() {

        handler.removeCallbacks(countDownTask);

    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Removes the pending tick so the handler stops calling into the destroyed activity.
        stopCountDown();

        EventBus.getDefault().unregister(this);

    }

    /**
     * A zero or negative balance leaves balanceLayout as it was. refreshPayAmount runs in every
     * case, so a selected deduction is recomputed with the new balance.
     */
    public void onEventMainThread(AccountBalanceEvent event) {

        accountBalance = event.getBalance();

        if (accountBalance > 0D) {
            balanceLayout.setVisibility(View.VISIBLE);
            balanceText.setText(String.format(getString(R.string.text_price_with_decimals), accountBalance));
        }

        refreshPayAmount();

    }

    public void onEventMainThread(OperationOrderEvent event) {

        OperationOrder order = event.getOrder();

        orderNoText.setText("\u8ba2\u5355\u53f7:" + order.getOrderNo());
        titleText.setText(order.getConsultantName() + "\u4e13\u5bb6\u624b\u672f\u9879\u76ee\u9884\u7ea6\u5b9a\u91d1");

    }

    /**
     * A pay type of 0 in the event skips the external channel and opens the success screen.
     * Otherwise the channel chosen on this screen, not one carried in the event, decides which
     * service gets the returned parameters; any other payType does nothing.
     */
    public void onEventMainThread(PayResultEvent event) {

        // 支付成功
        if (event.getPayType() == 0) {
            PayOperationOrderSuccessActivity_.intent(context).orderId(orderId).start();
            finish();
            return;
        }

        if (payType == 5) {
            alipayService.pay(event.getAlipayInfo());
        }
        else if (payType == 1) {
            weixinService.pay(
                    event.getAppId(), event.getPartnerId(),
                    event.getPrepayId(),
                    event.getNonceStr(),
                    event.getTimeStamp(),
                    event.getSign());
        }


    }

    /**
     * Finishing after starting the success screen keeps back navigation from returning to this
     * payment page.
     */
    public void onEventMainThread(PaySuccessEvent3 event) {

        PayOperationOrderSuccessActivity_.intent(context).orderId(orderId).start();
        finish();

    }

}
