/*
 * Lets the user pick a payment channel for an order and start payment, while showing a countdown
 * of the time left. init selects Weixin by default, works out the seconds remaining from
 * createTime and starts a once-per-second countdown driven by a Handler. Confirm sends the order
 * through yzjTask; the activity listens on the default EventBus between onCreate and onDestroy,
 * and the RequestPaySuccessEvent reply is handed to AliPayTask or WxPayTask according to
 * payMethod. A CheckOrderStatusEvent, or a GetYZJOrderPayStatusEvent with status 1, opens the
 * success screen and finishes this one.
 */
package com.torlelio.customermobile.activity.yzj;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.GetYZJOrderPayStatusEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.WxPayTask;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_yzj_order)
public class PayYzjOrderActivity extends BaseActivity {
    @Bean
    AliPayTask aliPayTask;
    @Bean
    YZJTask yzjTask;
    @Bean
    WxPayTask wxPayTask;

    @ViewById
    LinearLayout layoutPayInfo;
    @ViewById
    LinearLayout layoutPayViaWeixin;
    @ViewById
    LinearLayout layoutPayViaAlipay;
    @ViewById
    TextView tvNeedPay;
    @ViewById
    TextView tvDeposit;
    @ViewById
    TextView tvOrderPrice;
    @ViewById
    TextView tvCountDown;

    @Extra
    int amountType;

    @Extra
    long createTime;
    @Extra
    String orderId;
    @Extra
    int price;
    @Extra
    int deposit;

    /**
     * Seconds remaining, shown and then decremented once per tick.
     */
    private long countdown;
    /**
     * Created on the main thread, so posted ticks run there and may update tvCountDown.
     */
    private Handler countdownHandler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
        }
    };
    private int COUNTDOWN_INTERVAL = 1000;
    private DecimalFormat mFormat = new DecimalFormat("00");

    /**
     * Only 1 and 5 are assigned here: 1 goes with the Weixin row, 5 with the Alipay row.
     */
    private int payMethod;
    @Extra
    Const.YzjScope yzjScope;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_create_order);
        payMethod = 1;
        layoutPayViaWeixin.setSelected(true);

        // 订单创建后30分钟内有效
        countdown = 1800L - (new Date().getTime() / 1000 - createTime);
        // createTime is compared with the current time in seconds, so it must be epoch seconds; an
        // order created 600 s ago gives 1800 - 600 = 1200, first shown as 20:00.
        startCountdown();

        tvOrderPrice.setText(String.format(getString(R.string.text_price), price));
        tvDeposit.setText(String.format(getString(R.string.text_price), deposit));
        // amountType 2 charges the full price and hides the price and deposit breakdown; any other
        // value charges the deposit.
        tvNeedPay.setText(String.format(getString(R.string.text_price), amountType == 2 ? price : deposit));


        if (amountType == 2) {
            layoutPayInfo.setVisibility(View.GONE);
        }
    }

    @Click(R.id.layout_pay_via_weixin)
    protected void onWeixinPayClick() {
        payMethod = 1;
        layoutPayViaWeixin.setSelected(true);
        layoutPayViaAlipay.setSelected(false);
    }

    @Click(R.id.layout_pay_via_alipay)
    protected void onAlipayClick() {
        payMethod = 5;
        layoutPayViaWeixin.setSelected(false);
        layoutPayViaAlipay.setSelected(true);
    }


    @Click(R.id.tv_confirm)
    protected void onConfirmClick() {
        // Alipay (payMethod 5) is sent as channel 1 and everything else as 2; the amount follows
        // the same amountType rule as tvNeedPay.
        yzjTask.requestPayYzjOrder(orderId,
                payMethod == 5 ? 1 : 2,
                yzjScope,
                amountType,
                amountType == 2 ? price : deposit);
    }

    protected void updateCountdownText() {
        // Minutes and seconds are padded to two digits: 1200 gives "20:00", 65 gives "01:05".
        tvCountDown.setText(String.format("%s:%s", mFormat.format(countdown / 60), mFormat.format(countdown % 60)));

        // Decrementing after display means 0 is shown once; the counter then drops below zero and
        // no further tick is posted.
        countdown--;
        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            stopCountdown();
        }
    }

    protected void startCountdown() {
        // The first tick runs at once; each later one is posted 1000 ms after the previous.
        updateCountdownText();
    }

    protected void stopCountdown() {
        // Removing the pending tick keeps the runnable from touching views after the activity is
        // destroyed.
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * payMethod is read when the reply arrives: Alipay takes the single result string, Weixin the
     * app id, partner id, timestamp, nonce, prepay id and signature.
     */
    public void onEventMainThread(RequestPaySuccessEvent event) {
        if (payMethod == 5) {
            aliPayTask.requestPay(event.getResult());
        } else if (payMethod == 1) {
            wxPayTask.requestPay(event.getAppId(), event.getPartnerId(), event.getTimestamp(), event.getNoncestr(), event.getPrepayId(), event.getSign());
        }
    }

    public void onEventMainThread(CheckOrderStatusEvent event) {
        PayYzjOrderSuccessActivity_.intent(this).start();
        finish();
    }

    public void onEventMainThread(GetYZJOrderPayStatusEvent event) {
        // Any other status is ignored and the user stays on this screen.
        if (event.getPayStatus() == 1) {
            PayYzjOrderSuccessActivity_.intent(this).start();
            finish();

        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Registering here lets the onEventMainThread handlers receive events until the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        stopCountdown();
    }
}
