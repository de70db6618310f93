/*
 * Shows one remote tip image and a back button. inject and loadData are empty, so no presenter is
 * injected and no data is requested. The image is loaded in initViews, and the back click pops the
 * screen.
 */
package com.torlelio.customermobile.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.ui.base.BaseActivity;

/**
 * Extends the raw BaseActivity with no presenter type, matching the empty inject.
 */
public class MyVipOrderActivity extends BaseActivity {

    @BindView(R.id.imgTip)
    ImageView imgTip;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyVipOrderActivity.class));
    }

    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_vip_order;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The image is fetched from a fixed remote address into imgTip each time initViews runs.
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/7E/CgkABVwm_LOAejuXAABjIMom37I146.png", imgTip);
    }

    @Override
    public void loadData() {

    }

    public void initListener() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }
}
