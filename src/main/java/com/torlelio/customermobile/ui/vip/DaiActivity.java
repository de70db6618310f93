/*
 * Shows two full-width images. Tapping the first one starts a purchase through BuyServiceActivity
 * for a logged-in user, or opens the login screen otherwise. A service icon places a phone call
 * through PhoneUtils, and no presenter is injected.
 */
package com.torlelio.customermobile.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;

/**
 * Describe: 代就诊Activity
 */
public class DaiActivity extends BaseActivity {
    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_1)
    ImageView img_1;

    public static void start(Context context) {
        Intent intent = new Intent(context, DaiActivity.class);
        context.startActivity(intent);
    }

    /**
     * Left empty because nothing on this screen calls a presenter.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_dai;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Heights are width*150/75 and width*190/75, which is twice the width and about 2.53 times
        // the width. With a width of 1080 that gives 2160 and 2736.
        ViewGroup.LayoutParams params0 = img_0.getLayoutParams();
        params0.width = ScreenUtils.getScreenSize(context)[0];
        params0.height = params0.width * 150 / 75;
        img_0.setLayoutParams(params0);

        ViewGroup.LayoutParams params1 = img_1.getLayoutParams();
        params1.width = ScreenUtils.getScreenSize(context)[0];
        params1.height = params1.width * 190 / 75;
        img_1.setLayoutParams(params1);
    }

    @Override
    public void loadData() {
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/75/CgkABVwQ91WAaC3SAALIMw_bv4U676.jpg", img_0);
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/75/CgkABVwQ956Ac1YhAAP7_MkRLbs848.jpg", img_1);
    }

    public void initData() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    /**
     * Bound to the first image itself, so that image acts as the buy button.
     */
    @OnClick(R.id.img_0)
    protected void onBuyClick() {
        // Login state is checked at tap time. When the user is logged out, LoginActivity_ is
        // started for a result with request code 3 and no purchase is started.
        if (LoginUtils.isLogin(context)) {
            BuyServiceActivity.start(context, "代就诊", 1, 299, false);
        } else {
            LoginActivity_.intent(context).startForResult(3);
        }
    }

    @OnClick(R.id.imgKefu)
    protected void onKefuClick() {
        PhoneUtils.callPhone(this, "4000000000");
    }
}
