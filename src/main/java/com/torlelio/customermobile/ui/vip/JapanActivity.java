/*
 * Shows a static page of six stacked images sized to the screen width and loaded from fixed URLs,
 * with a back button and a call action. All the work happens in initViews. Each image gets its
 * width from ScreenUtils and its height from its own ratio over 75, then its image request is
 * started. No presenter is used, so inject and loadData do nothing. The only actions are the two
 * click handlers wired by JapanActivity_ViewBinding.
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

public class JapanActivity extends BaseActivity {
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
    @BindView(R.id.img_5)
    ImageView img_5;

    /**
     * Uses a plain Intent with no extras. Pass an Activity context, since no new-task flag is
     * added.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, JapanActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initViews(View views, Bundle savedInstanceState) {
        // Fit the images to the screen width, keeping their aspect ratio
        ViewGroup.LayoutParams params_0 = img_0.getLayoutParams();
        params_0.width = ScreenUtils.getScreenSize(context)[0];
        // 1080 * 111 / 75 = 119880 / 75 = 1598 (1598.4 truncated). The ratio is above 1, so this
        // image is taller than the screen is wide.
        params_0.height = params_0.width * 111 / 75;
        img_0.setLayoutParams(params_0);
        // Loading here rather than in loadData, which is left empty, relies on the layout params
        // already being set above.
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/76/CgkABVwTSiGAYXlCAAGO-iiaVHk320.jpg", img_0);

        ViewGroup.LayoutParams params_1 = img_1.getLayoutParams();
        params_1.width = ScreenUtils.getScreenSize(context)[0];
        params_1.height = params_1.width * 146 / 75;
        img_1.setLayoutParams(params_1);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/76/CgkABVwTSkeAQ_3bAANN0rUsO-M161.jpg", img_1);

        ViewGroup.LayoutParams params_2 = img_2.getLayoutParams();
        params_2.width = ScreenUtils.getScreenSize(context)[0];
        // img_2 and img_3 share the 173:75 ratio, for example 1080 * 173 / 75 = 2491, the tallest
        // on the page.
        params_2.height = params_2.width * 173 / 75;
        img_2.setLayoutParams(params_2);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/76/CgkABVwTSliAQ1G8AAQxSKv3v8E053.jpg", img_2);

        ViewGroup.LayoutParams params_3 = img_3.getLayoutParams();
        params_3.width = ScreenUtils.getScreenSize(context)[0];
        params_3.height = params_3.width * 173 / 75;
        img_3.setLayoutParams(params_3);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/77/CgkABVwTSmKAVlOUAAO_nTK8Icc982.jpg", img_3);

        ViewGroup.LayoutParams params_4 = img_4.getLayoutParams();
        params_4.width = ScreenUtils.getScreenSize(context)[0];
        params_4.height = params_4.width * 158 / 75;
        img_4.setLayoutParams(params_4);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/77/CgkABVwTSmyAUVDMAAPrvja-BnM489.jpg", img_4);

        ViewGroup.LayoutParams params_5 = img_5.getLayoutParams();
        params_5.width = ScreenUtils.getScreenSize(context)[0];
        // img_5 is the shortest at 1080 * 41 / 75 = 590. It is also the view whose tap triggers
        // onActionClick.
        params_5.height = params_5.width * 41 / 75;
        img_5.setLayoutParams(params_5);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/77/CgkABVwTSnaACvdSAACPJ7bh9Ck656.jpg", img_5);
    }

    /**
     * Left empty because this class takes no presenter: BaseActivity is used without a type
     * argument, so there is nothing to inject.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_japan;
    }

    @Override
    public void loadData() {

    }

    public void initData() {

    }

    @OnClick
    protected void onActionClick() {
        // Reached by tapping img_5, the last image, rather than a separate button, as wired in the
        // binding.
        PhoneUtils.call(this, "4000000000");
    }

    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }
}
