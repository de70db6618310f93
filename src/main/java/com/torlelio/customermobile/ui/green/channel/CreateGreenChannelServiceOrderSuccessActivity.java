/*
 * Confirms that a green channel service request was submitted. It sets the title and shows the
 * back button, and both the back and confirm buttons leave the screen through the same pop call.
 * It does no presenter work, so inject and loadData are empty.
 */
package com.torlelio.customermobile.ui.green.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;

/**
 * 绿色通道服务申请成功页
 */
public class CreateGreenChannelServiceOrderSuccessActivity extends BaseActivity {
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        TextView tvNavTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvNavTitle.setText("申请成功");
    }

    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_green_channel_service_order_success;
    }

    @Override
    public void loadData() {

    }

    public void initListeners() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    @OnClick(R.id.tvConfirm)
    protected void onConfirmClick() {
        super.pop();
    }

    /**
     * Started by ConfirmGreenChannelServiceOrderActivity after a successful order, with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateGreenChannelServiceOrderSuccessActivity.class));
    }
}
