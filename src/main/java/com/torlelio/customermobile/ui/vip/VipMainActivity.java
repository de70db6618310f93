/*
 * A menu screen whose tiles each open another screen; it loads no data and sets up no views
 * itself. Clicks reach these handlers through VipMainActivity_ViewBinding, which maps each tile's
 * layout id to one method here. That mapping is why the @OnClick annotations carry no ids, and why
 * a new tile needs an entry in both classes.
 */
package com.torlelio.customermobile.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.activity.hospital.visit.HospitalListForVisitActivity_;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.grab.HospitalActivity;

/**
 * VIP服务首页
 */
public class VipMainActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VipMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Empty because nothing here is injected.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_main;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    public void initListeners() {

    }

    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

    @OnClick
    protected void onCardClick() {
        // Builds an explicit Intent with setClass and starts it from this activity, instead of
        // going through a static helper as the other tiles do.
        Intent intent = new Intent();
        intent.setClass(this, CallActivity.class);
        startActivity(intent);
    }

    /**
     * 全程陪诊
     */
    @OnClick
    protected void onPeiClick() {
        PeiActivity.start(context);
    }

    @OnClick
    protected void onDaiClick() {
        DaiActivity.start(context);
    }

    @OnClick
    protected void onCarClick() {
        CarActivity.start(context);
    }

    @OnClick
    protected void onGreenClick() {
        GreenActivity.start(context);
    }

    @OnClick
    protected void onCustomClick() {
        CustomActivity.start(context);
    }

    @OnClick
    protected void onBeijingClick() {
        BeijingActivity.launch(context);
    }

    @OnClick
    protected void onChildClick() {
        ChildActivity.start(context);
    }

    @OnClick
    protected void onGrabClick() {
        HospitalListForVisitActivity_.intent(context).start();
        HospitalActivity.start(context);
    }

    /**
     * 私立医院
     */
    @OnClick
    protected void onPrivateClick() {
        PrivateActivity.start(context);
    }

    /**
     * 电话咨询
     */
    @OnClick
    protected void onPhoneClick() {
        // The city id is read from LocationUtils at click time, so the list follows whatever
        // location is current then.
        DoctorListOnServiceActivity_.intent(context)
                .cityId(LocationUtils.getCityId())
                .orderType(2)
                .scope("phone").start();
    }

    @OnClick
    protected void onMotherClick() {
        MotherActivity.start(context);
    }

    @OnClick
    protected void onJapanClick() {
        JapanActivity.start(context);
    }

    @OnClick
    protected void onBingGanClick() {
        BingGanActivity.launch(context);
    }
}
