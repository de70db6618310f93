/*
 * Confirmation screen shown after a proxy doctor is submitted, when no caller is waiting for a
 * result. It sets a fixed nav title, a right nav button and a tip text, and offers three ways out.
 * The right button pops the screen, one action reopens the add form, and another opens the proxy
 * doctor list. The last two also finish this screen.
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

public class AddProxyDoctorSuccessActivity extends BaseActivity {
    @BindView(R.id.tvTip)
    TextView tvTip;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddProxyDoctorSuccessActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_proxy_doctor_success;
    }

    @Override
    public void initViews(View self, Bundle savedInstanceState) {
        // Only the right nav button is made visible here. The way back is therefore the right
        // button or one of the two actions.
        findViewById(R.id.btnNavRight).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btnNavRight)).setText("\u5b8c\u6210");
        ((TextView) findViewById(R.id.tvNavTitle)).setText("\u63d0\u4ea4\u6210\u529f");
        tvTip.setText("\u5de5\u4f5c\u4eba\u5458\u4f1a\u6293\u7d27\u65f6\u95f4\u8fdb\u884c\u5ba1\u6838\n\u60a8\u53ef\u4ee5\u5728\u4ee3\u7406\u533b\u751f\u9875\u9762\u67e5\u770b\u5ba1\u6838\u72b6\u6001");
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
    protected void onAddDoctorClick() {
        // Finishing after the start keeps this screen out of the back stack, so pressing back from
        // the new form does not return here. onMyDoctorClick does the same.
        AddProxyDoctorActivity.start(context);
        finish();
    }

    @OnClick
    protected void onMyDoctorClick() {
        MyProxyDoctorActivity.start(context);
        finish();
    }

    /**
     * Left empty because this screen has no presenter to inject.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }
}
