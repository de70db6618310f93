/*
 * Shows the paid order's details and decides what its caller learns when it closes. The order
 * button and Back both return RESULT_OK, which makes the paying screen close as well. The home
 * button instead opens MainTabActivity_ on position 0 and finishes without setting a result.
 */
package com.torlelio.customermobile.activity.seller;

import android.content.Intent;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.model.SellerOrder;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_seller_order_success)
public class PaySellerOrderSuccessActivity extends BaseActivity {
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
    TextView tvPrice;

    @Extra
    SellerOrder sellerOrder;

    @AfterViews
    protected void init() {
        initTitle(R.string.tip_pay_status_success);

        tvOrderNum.setText(sellerOrder.getOrderNo());
        tvGoodsName.setText(sellerOrder.getGoodsName());
        tvSupplierName.setText(sellerOrder.getSupplierName());
        tvCategoryName.setText(sellerOrder.getCategoryName());
        tvAddress.setText(sellerOrder.getAddress());
        tvScheduleTime.setText(DateDisplay.formatDate2String(new Date(sellerOrder.getScheduleTime()),
                "yyyy-MM-dd HH:mm"));
        // Uses the same text_price format as the paying screen, so the amount reads identically on
        // both screens.
        tvPrice.setText(String.format(getString(R.string.text_price), sellerOrder.getPrice()));
    }

    @Click(R.id.button_check_seller_order)
    protected void onOrderClick() {
        setResult(RESULT_OK);
        finish();
    }

    @Click(R.id.button_back_to_home)
    protected void onHomeClick() {
        // No result is set, so the caller receives the default cancelled result. If
        // MainTabActivity_ is already lower in the task, FLAG_ACTIVITY_CLEAR_TOP also removes the
        // activities above it, the paying screen included.
        MainTabActivity_.intent(this).extra("position", 0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    /**
     * Overriding Back makes it behave like the order button, so leaving this screen by Back always
     * closes the paying screen too.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
