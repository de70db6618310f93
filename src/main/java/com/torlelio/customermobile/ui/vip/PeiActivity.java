/*
 * Shows a screen of two images that are sized to the screen width and loaded from fixed remote
 * addresses. The screen also has controls to go back, dial a fixed number, or start a purchase.
 * initViews sets the image sizes and loadData fills them. The view fields and click wiring come
 * from PeiActivity_ViewBinding, which routes taps on img_0 to onBuyClick.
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
 * 陪诊服务
 */
public class PeiActivity extends BaseActivity {

    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_1)
    ImageView img_1;

    public static void start(Context context) {
        Intent starter = new Intent(context, PeiActivity.class);
        context.startActivity(starter);
    }

    /**
     * Left empty because nothing on this screen is injected.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_pei;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Both images take the first element of getScreenSize as their width and a fixed-ratio
        // height. On a 1080 px screen, img_0 is 1080 by 1080*163/75 = 2347 px (integer division
        // drops the .2), and img_1 is 1080 by 2160.
        ViewGroup.LayoutParams layoutParams = img_0.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenSize(context)[0];
        layoutParams.height = layoutParams.width * 163 / 75;
        img_0.setLayoutParams(layoutParams);

        layoutParams = img_1.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenSize(context)[0];
        layoutParams.height = layoutParams.width * 150 / 75;
        img_1.setLayoutParams(layoutParams);
    }

    @Override
    public void loadData() {
        // The image addresses are hard-coded here, so changing the artwork means changing this
        // method.
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/75/CgkABVwRAqGAVthvAAOPD5MBGzU964.jpg", img_0);
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/76/CgkABVwSB3CAcsX8AAKkQd491Jo775.jpg", img_1);
    }

    public void initListeners() {
    }

    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

    @OnClick
    protected void onKefuClick() {
        PhoneUtils.call(this, "4000000000");
    }

    @OnClick
    protected void onBuyClick() {
        // Logged-in users go straight to BuyServiceActivity with this service's fixed arguments;
        // everyone else is sent to the login screen with request code 3.
        if (LoginUtils.isLoggedIn(context)) {
            BuyServiceActivity.start(context, "全程陪诊", 0, 199, false);
        } else {
            LoginActivity_.intent(context).startForResult(3);
        }
    }
}
