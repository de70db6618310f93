/*
 * Shows a seller order's details, lets the user pick one of two payment channels, and runs the
 * payment as a chain of event-bus callbacks. Confirming sends a pay request through yzjTask. A
 * RequestPaySuccessEvent then hands the reply to wxPayTask or aliPayTask according to payMethod. A
 * CheckOrderStatusEvent schedules a status query half a second later, and a GetSellerOrderStatus
 * with a changed status opens the success screen. When that screen returns RESULT_OK, this
 * activity returns RESULT_OK to its own caller and closes.
 */
package com.torlelio.customermobile.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CheckOrderStatusEvent;
import com.torlelio.customermobile.event.GetSellerOrderStatus;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.model.SellerOrder;
import com.torlelio.customermobile.task.background.AliPayTask;
import com.torlelio.customermobile.task.background.WxPayTask;
import com.torlelio.customermobile.task.background.YZJTask;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_seller_order)
public class PaySellerOrderActivity extends BaseActivity {
    @ViewById
    LinearLayout layoutPayViaWeixin;
    @ViewById
    LinearLayout layoutPayViaAlipay;

    @ViewById
    TextView tvOrderNum;
    @ViewById
    TextView tvGoodsName;
    @ViewById
    TextView tvSupplierName;
    @ViewById
    TextView tvCategoryName;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvScheduleTime;
    @ViewById
    TextView tvNeedPay;

    @Bean
    WxPayTask wxPayTask;
    @Bean
    YZJTask yzjTask;
    @Bean
    AliPayTask aliPayTask;

    @Extra
    SellerOrder sellerOrder;

    /**
     * Only 1 or 5 is ever stored: 1 goes with the Weixin row selected and 5 with the Alipay row.
     * It is read both when confirming and when the pay reply arrives, so a tap between those two
     * moments changes which task handles the reply.
     */
    private int payMethod;

    @AfterViews
    public void init() {
        enableBackButton();
        initTitle(R.string.title_create_order);

        tvOrderNum.setText(sellerOrder.getOrderNo());
        tvGoodsName.setText(sellerOrder.getGoodsName());
        tvSupplierName.setText(sellerOrder.getSupplierName());
        tvCategoryName.setText(sellerOrder.getCategoryName());
        tvAddress.setText(sellerOrder.getAddress());
        tvScheduleTime.setText(DateDisplay.formatDate2String(new Date(sellerOrder.getScheduleTime()),
                "yyyy-MM-dd HH:mm"));
        tvNeedPay.setText(String.format(getString(R.string.text_price), sellerOrder.getPrice()));
        // Starts on channel 1 and highlights its row, so the selection shown matches payMethod
        // before the user taps anything.
        payMethod = 1;
        layoutPayViaWeixin.setSelected(true);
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

    @Click(R.id.button_confirm)
    protected void onConfirmClick() {
        // Maps the channel to the value sent to the server: payMethod 5 gives payType 1, and
        // anything else (here only 1) gives payType 2.
        int payType = 2;
        if (payMethod == 5) {
            payType = 1;
        }

        yzjTask.requestPaySellerOrder(
                sellerOrder.getId(),
                sellerOrder.getOrderNo(),
                sellerOrder.getCustomerId(),
                payType,
                sellerOrder.getPrice());
    }

    /**
     * The event carries both a single result string and six separate fields, and payMethod alone
     * decides which set is used. Any other payMethod value does nothing.
     */
    public void onEventMainThread(RequestPaySuccessEvent event) {
        if (payMethod == 5) {
            aliPayTask.requestPay(event.getResult());
        } else if (payMethod == 1) {
            wxPayTask.requestPay(
                    event.getAppId(),
                    event.getPartnerId(),
                    event.getTimestamp(),
                    event.getNoncestr(),
                    event.getPrepayId(),
                    event.getSign());
        }
    }

    public void onEventMainThread(CheckOrderStatusEvent event) {
        // The Handler binds to the current thread's looper, which here is the main thread, so the
        // query runs there 500 ms later. Each event schedules its own query, and repeated events
        // are not merged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                yzjTask.checkSellerOrderPayStatus(sellerOrder.getId());
            }
        }, 500);
    }

    public void onEventMainThread(GetSellerOrderStatus event) {
        // Compares against the status in the extra passed at launch, which this activity never
        // updates. Any status different from the opening one opens the success screen, and every
        // further differing event opens it again.
        if (event.getStatus() != sellerOrder.getStatus()) {
            PaySellerOrderSuccessActivity_.intent(this).sellerOrder(sellerOrder).startForResult(10019);
        }
    }

    /**
     * 10019 must match the request code passed to startForResult in the status handler.
     */
    @OnActivityResult(10019)
    protected void onRequestPaySuccessResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the callbacks arriving
        // while the activity is stopped in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
