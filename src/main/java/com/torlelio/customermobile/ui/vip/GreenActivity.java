/*
 * Acts as a menu screen with no bound fields or data. Its two layouts open GreenOperationActivity
 * and GreenHospitalActivity, and the back button calls pop.
 */
package com.torlelio.customermobile.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class GreenActivity extends BaseActivity{
    public static void start(Context context) {
        Intent intent = new Intent(context, GreenActivity.class);
        context.startActivity(intent);
    }

    /**
     * Nothing here uses a presenter, so injection is left empty.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_green;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {

    }

    public void initData() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    /**
     * Each layout click only starts the next screen; this screen stays on the stack below it.
     */
    @OnClick(R.id.layoutOperation)
    protected void onOperationClick() {
        GreenOperationActivity.start(context);
    }

    @OnClick(R.id.layoutHospital)
    protected void onHospitalClick() {
        GreenHospitalActivity.start(context);
    }
}
