/*
 * Confirms a paid quick register order by showing its hospital, department and scheduled day.
 * These are read from the same serialized order that start puts into the intent. The screen uses
 * no presenter, so inject does nothing, and both the back and confirm actions just pop the screen.
 */
package com.torlelio.customermobile.ui.quick.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.util.DateUtils;

import java.util.Date;

/**
 * Shown after a quick register order is paid: the order's hospital, department and date.
 */
public class PayQuickRegisterOrderSuccessActivity extends BaseActivity {

    View layoutAccompanyService;
    TextView tvHospital;
    TextView tvDept;
    TextView tvTime;
    TextView tvTips;

    public static void start(Context context, CreateOrderResultBean order) {
        Intent intent = new Intent(context, PayQuickRegisterOrderSuccessActivity.class);
        // Stored under the key "order", which loadData reads back.
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    @Override
    public void inject(ActivityModule module) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_quick_register_order_success;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tvNavTitle)).setText("支付成功");
    }

    @Override
    public void loadData() {
        // The extra is cast straight to CreateOrderResultBean, so start must have been used to
        // open this screen.
        CreateOrderResultBean.CreateOrderBean item = ((CreateOrderResultBean) getIntent().getSerializableExtra("order")).getItem();
        tvHospital.setText(item.getHospitalName());
        tvDept.setText(item.getDeptName());
        // new Date treats scheduleTime as epoch milliseconds; the yyyy-MM-dd pattern keeps only
        // the day and drops the time.
        tvTime.setText(DateUtils.format(new Date(item.getScheduleTime()), "yyyy-MM-dd"));
        tvTips.setText("陪诊人员会尽快与您联系，请保持手机畅通");
    }

    /**
     * Back and confirm do the same thing. Neither sends a result, since the payment screen
     * finished itself before opening this one.
     */
    protected void onNavLeftClick() {
        pop();
    }

    protected void onConfirmClick() {
        pop();
    }
}
