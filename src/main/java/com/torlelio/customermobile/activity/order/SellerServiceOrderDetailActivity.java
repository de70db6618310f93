/*
 * Shows one seller service order fetched by its id and lets the user pay for it or cancel it,
 * depending on its status. init asks YZJTask for the detail. The result arrives as a
 * GetSellerOrderDetailEvent on the main thread, which stores the order in sellerOrder, fills the
 * text views and sets up the confirm button. The confirm click reads the stored status: 0 opens
 * the payment screen for a result, 1 requests cancellation. A successful payment result and a
 * CancelSellerOrderEvent both fetch the detail again, so the screen is redrawn from the server's
 * state rather than edited in place.
 */
package com.torlelio.customermobile.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.seller.PaySellerOrderActivity_;
import com.torlelio.customermobile.event.CancelSellerOrderEvent;
import com.torlelio.customermobile.event.GetSellerOrderDetailEvent;
import com.torlelio.customermobile.model.SellerOrder;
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

@EActivity(R.layout.activity_seller_service_order_detail)
public class SellerServiceOrderDetailActivity extends BaseActivity {

    @Extra
    int orderId;

    @Bean
    YZJTask yzjTask;

    @ViewById
    LinearLayout layoutPayInfo;

    @ViewById
    TextView tvOrderNum, tvGoodsName, tvSupplierName, tvCategoryName, tvAddress, tvScheduleTime
            , tvTotalPrice, tvCouponPrice, tvPayPrice, tvConfirm;

    /**
     * Set only by the detail event handler; the confirm click reads its status and id.
     */
    private SellerOrder sellerOrder;

    @AfterViews
    public void init() {
        enableBackButton();
        initTitle(R.string.title_order_detail);
        yzjTask.getSellerOrderDetail(orderId);
    }

    @Click(R.id.tv_confirm)
    protected void onConfirmClick() {
        // Request code 10006 must match the @OnActivityResult value below, or the payment result
        // is never routed back to this screen.
        if (sellerOrder.getStatus() == 0) {
            PaySellerOrderActivity_.intent(this).sellerOrder(sellerOrder).startForResult(10006);
        } else if (sellerOrder.getStatus() == 1) {
            yzjTask.requestCancelSellerOrder(sellerOrder.getId());
        }
    }

    @OnActivityResult(10006)
    protected void onRequestPayResult(int resultCode, Intent data) {
        // Only RESULT_OK reloads the order; any other result leaves the shown data unchanged.
        if (resultCode == Activity.RESULT_OK) {
            yzjTask.getSellerOrderDetail(orderId);
        }
    }

    public void onEventMainThread(GetSellerOrderDetailEvent event) {
        sellerOrder = event.getSellerOrder();

        tvOrderNum.setText(sellerOrder.getOrderNo());
        tvGoodsName.setText(sellerOrder.getGoodsName());
        tvSupplierName.setText(sellerOrder.getSupplierName());
        tvCategoryName.setText(sellerOrder.getCategoryName());
        tvAddress.setText(sellerOrder.getAddress());
        // scheduleTime goes to new Date, so it is taken as milliseconds since the epoch.
        tvScheduleTime.setText(DateDisplay.formatDate2String(new Date(sellerOrder.getScheduleTime()), "yyyy-MM-dd HH:mm"));
        tvTotalPrice.setText(String.format(getString(R.string.text_price), sellerOrder.getPrice()));
        tvCouponPrice.setText(String.format(getString(R.string.text_price), sellerOrder.getCouponPrice()));
        // The payable amount is derived rather than read: price 100 with couponPrice 20 shows 80
        // through the text_price format.
        tvPayPrice.setText(String.format(getString(R.string.text_price), sellerOrder.getPrice() - sellerOrder.getCouponPrice()));

        // Status 0 shows a pay button and hides the payment block; 1 shows a cancel button and the
        // payment block; 2 hides the button but shows the payment block; any other value hides
        // both.
        if (sellerOrder.getStatus() == 0) {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(R.string.text_order_history_pay);
            layoutPayInfo.setVisibility(View.GONE);
        } else if (sellerOrder.getStatus() == 1) {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(R.string.text_order_history_cancel_order);
            layoutPayInfo.setVisibility(View.VISIBLE);
        } else if (sellerOrder.getStatus() == 2) {
            tvConfirm.setVisibility(View.GONE);
            tvConfirm.setText(R.string.text_order_re_reservation);
            layoutPayInfo.setVisibility(View.VISIBLE);
        } else {
            tvConfirm.setVisibility(View.GONE);
            layoutPayInfo.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(CancelSellerOrderEvent event) {
        yzjTask.getSellerOrderDetail(orderId);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration is what lets the onEventMainThread handlers receive the task results;
        // onDestroy unregisters so a destroyed activity gets no more events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
