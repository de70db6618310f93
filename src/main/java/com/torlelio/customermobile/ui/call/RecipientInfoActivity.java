/*
 * Collects a recipient's name and mobile number and hands them to the purchase screen. No
 * presenter is injected. All the work happens on the action tap, which trims both inputs and stops
 * with a toast at the first empty one. Otherwise it starts BuyCallMemberActivity with the two
 * values and the constant 2.
 */
package com.torlelio.customermobile.ui.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class RecipientInfoActivity extends BaseActivity {

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etMobile)
    EditText etMobile;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecipientInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("为TA开通");
    }

    @Override
    public void loadData() {

    }

    public void initListener() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    /**
     * Nothing is injected here; the class extends BaseActivity without a presenter type.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_recipient_info;
    }

    @OnClick(R.id.tvAction)
    protected void onActionClick() {
        String name = etName.getText().toString().trim();
        // Only emptiness after trimming is tested, so a name of three spaces is rejected while any
        // non-blank text passes; the mobile number gets the same check.
        if (name.length() == 0) {
            Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = etMobile.getText().toString().trim();
        if (mobile.length() == 0) {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        BuyCallMemberActivity.start(context, name, mobile, 2);
    }
}
