/*
 * Static promo page for a parking service. It sizes two images to full screen width at fixed
 * aspect ratios and loads them from remote URLs. Tapping the first image starts checkout at a
 * fixed type and price if the user is logged in, or opens login otherwise. The back button pops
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

public class CarActivity extends BaseActivity {
    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_1)
    ImageView img_1;

    public static void start(Context context) {
        Intent intent = new Intent(context, CarActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        {
            ViewGroup.LayoutParams lp = img_0.getLayoutParams();
            lp.width = ScreenUtils.getScreenSize(context)[0];
            // Multiplying before dividing keeps precision. A 1080-pixel width gives 1080 * 150 /
            // 75 = 2160, whereas 1080 / 75 * 150 would truncate to 14 * 150 = 2100.
            lp.height = lp.width * 150 / 75;
            img_0.setLayoutParams(lp);
        }

        {
            ViewGroup.LayoutParams lp = img_1.getLayoutParams();
            lp.width = ScreenUtils.getScreenSize(context)[0];
            // Integer division truncates: 1080 * 141 / 75 = 2030.4, which becomes 2030.
            lp.height = lp.width * 141 / 75;
            img_1.setLayoutParams(lp);
        }
    }

    @Override
    public void inject(ActivityModule activityModule) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_car;
    }

    @Override
    public void loadData() {
        ImageLoader2.load(context, "http://images.example/group1/M00/0A/75/CgkABVwRBQGAP7O0AAMW1rkZ-Yo927.jpg", img_0);
        ImageLoader2.load(context, "http://images.example/group1/M00/0A/75/CgkABVwRBRqAcPLgAAL2ctaOYcc223.jpg", img_1);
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

    @OnClick({R.id.img_0})
    protected void onBuyClick() {
        // The logged-in path goes straight to checkout with type 2 and price 299. isBuyCard is
        // false, so BuyServiceActivity sends the name and price with the order.
        if (LoginUtils.isLoggedIn(context)) {
            BuyServiceActivity.start(context, "代停车", 2, 299, false);
        } else {
            // Opens login for a result with request code 3. The buy flow does not resume
            // automatically here.
            LoginActivity_.intent(context).startForResult(3);
        }
    }
}
