/*
 * Confirmation screen shown after a proxy order is submitted. It sets a fixed nav title, a right
 * nav button and a two-line tip text. The right button pops the screen. The other two actions open
 * a new order form or the order list and finish this screen, so it does not stay in the back
 * stack. The screen has no presenter, so inject does nothing.
 */
package com.torlelio.customermobile.ui.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class CommitProxyOrderSuccessActivity extends BaseActivity {
    @BindView(R.id.tvTip)
    TextView tvTip;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommitProxyOrderSuccessActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commit_proxy_order_success;
    }

    @Override
    public void initViews(View self, Bundle savedInstanceState) {
        findViewById(R.id.btnNavRight).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btnNavRight)).setText("\u5b8c\u6210");
        ((TextView) findViewById(R.id.tvNavTitle)).setText("\u63d0\u4ea4\u6210\u529f");
        // The "\n" in the tip splits it across two lines in tvTip.
        tvTip.setText("\u8ba2\u5355\u4fe1\u606f\u4f1a\u572830\u5206\u949f\u5185\u8fdb\u884c\u5ba1\u6838\n\u5ba1\u6838\u901a\u8fc7\u540e\u4f1a\u5728\u8ba2\u5355\u5217\u8868\u4e2d\u5c55\u793a");
    }

    @Override
    public void loadData() {

    }

    public void initEvents() {

    }

    @OnClick
    protected void onNavRightClick() {
        pop();
    }

    @OnClick
    protected void onAddOrderClick() {
        // Finishing after the start means pressing back from the new form skips this screen.
        CommitProxyOrderActivity.start(context);
        finish();
    }

    @OnClick
    protected void onMyOrderClick() {
        // The order list is opened with 0 as its second argument, and this screen is then closed.
        MyProxyOrderActivity.start(context, 0);
        finish();
    }

    /**
     * Left empty because no presenter is used here.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }
}
