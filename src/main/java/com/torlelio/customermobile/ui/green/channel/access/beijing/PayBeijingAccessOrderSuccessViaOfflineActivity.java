/*
 * Confirmation screen shown after an order is submitted for offline payment, carrying the order id
 * from the launching intent on to the order detail screen. start puts the id into the intent and
 * loadData reads it back into orderId. The confirm button opens the detail screen for that id and
 * closes this one, while the nav-left button only pops back. initViews sets the "submitted
 * successfully" title and a tip asking the user to pay offline and wait for customer service to
 * get in touch.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.personal.OrderDetailBeijingAccessActivity;

public class PayBeijingAccessOrderSuccessViaOfflineActivity extends BaseActivity {


    @BindView(R.id.tvTip)
    TextView tvTip;

    /**
     * Stays 0 when getIntent returns null or the intent has no "orderId" extra, and onConfirmClick
     * then passes that 0 on.
     */
    private int orderId;


    /**
     * The order id is passed as the "orderId" int extra, and loadData reads it back with that
     * exact key.
     */
    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, PayBeijingAccessOrderSuccessViaOfflineActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }


    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("提交成功");
        tvTip.setText("请您及时线下打款\n客服会与您取得联系并安排相关事宜");
    }

    @Override
    public void inject(ActivityModule event) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_beijing_access_order_success_via_offline;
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
        // The detail screen is started before finish, so pressing back there does not come back to
        // this confirmation.
        OrderDetailBeijingAccessActivity.start(context, orderId);
        finish();
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }
}
