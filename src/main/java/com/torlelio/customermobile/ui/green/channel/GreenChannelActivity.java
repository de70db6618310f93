/*
 * Entry screen for green channel services; it routes each tapped tile to the matching order
 * screen. The three service tiles open ConfirmGreenChannelServiceOrderActivity, each with its own
 * title and type code. The Beijing access tile first checks login. When the user is not logged in,
 * it opens the login screen with request code 3, which onActivityResult matches in order to
 * continue to the access order screen.
 */
package com.torlelio.customermobile.ui.green.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.green.channel.access.beijing.ConfirmBeijingAccessOrderActivity;

/**
 * 绿色通道首页
 */
public class GreenChannelActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, GreenChannelActivity.class));
    }

    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvTitle.setText("绿色通道");
    }

    @Override
    public void loadData() {
    }

    public void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_green_channel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 together with RESULT_OK continues, so a cancelled login leaves the
        // user on this screen.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            ConfirmBeijingAccessOrderActivity.start(context);
        }
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(R.id.imgAccessBeijing)
    protected void onBeijingHealthAccessClick() {
        if (!LoginUtils.isLogin(context)) {
            // This request code must equal the one checked in onActivityResult.
            LoginActivity_.intent(context).startForResult(3);
        } else {
            ConfirmBeijingAccessOrderActivity.start(context);
        }
    }

    @OnClick(R.id.layoutHospital)
    protected void onHospitalClick() {
        // The type code is forwarded as the serviceType extra and later sent with the order.
        ConfirmGreenChannelServiceOrderActivity.start(context, "快速住院", 1);
    }

    @OnClick(R.id.layoutOperation)
    protected void onOperationClick() {
        ConfirmGreenChannelServiceOrderActivity.start(context, "快速手术", 2);
    }

    @OnClick(R.id.layoutBookBuilding)
    protected void onBookBuildingClick() {
        ConfirmGreenChannelServiceOrderActivity.start(context, "快速建档", 3);
    }
}
