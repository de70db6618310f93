/*
 * Confirmation screen shown after an order is paid online, passing the order id on to the order
 * detail screen. start puts the id in the "orderId" extra and loadData reads it back. The confirm
 * button opens the detail screen for that id and finishes this one. The right nav button is
 * labelled "done" and calls onNavLeftClick, which pops back without opening the details.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.personal.OrderDetailBeijingAccessActivity;

public class PayBeijingAccessOrderSuccessViaOnlineActivity extends BaseActivity {


    /**
     * Defaults to 0 when the intent is null or has no "orderId" extra, and that value is handed to
     * the detail screen as is.
     */
    private int orderId;


    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, PayBeijingAccessOrderSuccessViaOnlineActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }


    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tvNavTitle)).setText("支付成功");
        ((Button) findViewById(R.id.btnNavRight)).setText("完成");
    }

    @Override
    public void inject(ActivityModule event) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_beijing_access_order_success_via_online;
    }


    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }
        orderId = getIntent().getIntExtra("orderId", 0);
    }

    public void initEvents() {

    }


    @OnClick(R.id.tvConfirm)
    protected void onConfirmClick() {
        OrderDetailBeijingAccessActivity.start(context, orderId);
        finish();
    }

    @OnClick(R.id.btnNavRight)
    protected void onNavLeftClick() {
        super.pop();
    }
}
