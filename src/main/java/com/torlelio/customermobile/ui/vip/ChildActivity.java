/*
 * Promo page for a child health card, built like the parking page. It sizes four images to full
 * screen width at fixed ratios, loads them from remote URLs, and starts checkout when the last
 * image is tapped. Checkout requires login; otherwise the login screen opens. The back button pops
 * the screen, and the service icon places a phone call.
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

public class ChildActivity extends BaseActivity {
    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_1)
    ImageView img_1;
    @BindView(R.id.img_2)
    ImageView img_2;
    @BindView(R.id.img_3)
    ImageView img_3;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChildActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        {
            ViewGroup.LayoutParams lp = img_0.getLayoutParams();
            lp.width = ScreenUtils.getScreenSize(context)[0];
            // Each block reads the layout params, replaces width and height, and sets them back so
            // the view re-lays out. At 1080 pixels wide, the height here is 1080 * 150 / 75 =
            // 2160.
            lp.height = lp.width * 150 / 75;
            img_0.setLayoutParams(lp);
        }

        {
            ViewGroup.LayoutParams lp = img_1.getLayoutParams();
            lp.width = ScreenUtils.getScreenSize(context)[0];
            // 1080 * 123 / 75 = 1771.2, truncated to 1771.
            lp.height = lp.width * 123 / 75;
            img_1.setLayoutParams(lp);
        }

        {
            ViewGroup.LayoutParams lp = img_2.getLayoutParams();
            lp.width = ScreenUtils.getScreenSize(context)[0];
            // 1080 * 177 / 75 = 2548.8, truncated to 2548, because integer division drops the
            // fraction rather than rounding.
            lp.height = lp.width * 177 / 75;
            img_2.setLayoutParams(lp);
        }

        {
            ViewGroup.LayoutParams lp = img_3.getLayoutParams();
            lp.width = ScreenUtils.getScreenSize(context)[0];
            // The shortest image, at 1080 * 26 / 75 = 374, is also the one wired as the buy
            // button.
            lp.height = lp.width * 26 / 75;
            img_3.setLayoutParams(lp);
        }
    }

    @Override
    public void inject(ActivityModule activityModule) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_child;
    }

    @Override
    public void loadData() {
        ImageLoader2.load(context, "http://images.example/group1/M00/0A/76/CgkABVwR4T2AaX3rAAMorETn3c8082.jpg", img_0);
        ImageLoader2.load(context, "http://images.example/group1/M00/0A/76/CgkABVwR4XSAS4iGAAIS2XoqPfc609.jpg", img_1);
        ImageLoader2.load(context, "http://images.example/group1/M00/0A/76/CgkABVwR4X6AUHhEAAOaIOAclUE805.jpg", img_2);
        ImageLoader2.load(context, "http://images.example/group1/M00/0A/76/CgkABVwR4YiAYy1dAAEvnZI2TTQ473.png", img_3);
    }

    public void initListener() {

    }

    @OnClick({R.id.btnNavLeft})
    protected void onNavLeftClick() {
        super.pop();
    }

    @OnClick({R.id.imgKefu})
    protected void onKefuClick() {
        PhoneUtils.call(this, "4000000000");
    }

    @OnClick({R.id.img_3})
    protected void onBuyClick() {
        if (LoginUtils.isLoggedIn(context)) {
            // isBuyCard is true, so BuyServiceActivity's card path sends only payType and type 9.
            // The name and the price of 1098 appear only on the checkout labels.
            BuyServiceActivity.start(context, "儿童健康年卡", 9, 1098, true);
        } else {
            // Uses the same login request code 3 as the parking page, and checkout does not resume
            // on its own afterwards.
            LoginActivity_.intent(context).startForResult(3);
        }
    }
}
