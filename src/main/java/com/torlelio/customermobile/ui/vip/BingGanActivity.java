/*
 * Shows a static service page of five full-width images, each sized to a fixed ratio of the screen
 * width before its image is loaded. It also offers a back action and a call action that dials a
 * fixed number. loadData fetches nothing; all setup happens in initViews.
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
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class BingGanActivity extends BaseActivity {

    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_1)
    ImageView img_1;
    @BindView(R.id.img_2)
    ImageView img_2;
    @BindView(R.id.img_3)
    ImageView img_3;
    @BindView(R.id.img_4)
    ImageView img_4;

    public static void launch(Context context) {
        Intent intent = new Intent(context, BingGanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Each height is width * ratio / 75 with integer division; e.g. on a 720-pixel screen
        // img_0 becomes 720 * 107 / 75 = 1027 pixels tall, truncated from 1027.2.
        ViewGroup.LayoutParams lp;
        lp = img_0.getLayoutParams();
        // The params object is changed in place and set back so the new size takes effect.
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 107 / 75;
        img_0.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwSLfmAdgTtAAROczoH0V8069.jpg", img_0);

        lp = img_1.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 159 / 75;
        img_1.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwSLgKAcQf_AAVjivnxkog293.jpg", img_1);

        lp = img_2.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 177 / 75;
        img_2.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwSLgmAcHdqAAl7xLveuyk798.jpg", img_2);

        lp = img_3.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 119 / 75;
        img_3.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwSLhSAKzgMAAO_mIN5YuA291.jpg", img_3);

        lp = img_4.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 130 / 75;
        img_4.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/96/CgkABVw8Pe-AO-siAAUaqJZ33ts314.jpg", img_4);
    }

    @Override
    public void inject(ActivityModule activityModule) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_binggan;
    }

    @Override
    public void loadData() {
    }

    public void initListeners() {
    }

    @OnClick
    protected void onNavLeftClick() {
        // Closes this screen through the base activity's pop.
        super.pop();
    }

    @OnClick
    protected void onKefuClick() {
        PhoneUtils.call(this, "4000000000");
    }
}
