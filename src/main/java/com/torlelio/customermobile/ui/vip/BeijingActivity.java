/*
 * Presents a two-tab service page of four full-width images, each sized to a fixed aspect ratio
 * before it loads. showFirstTab and showSecondTab each set the tab selection, resize and reload
 * the images, and store the title, service type and price of that tab's offer. onClickAction hands
 * those stored values to BuyServiceActivity when the user is logged in, so it always uses
 * whichever tab was shown last. loadData opens on the first tab.
 */
package com.torlelio.customermobile.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class BeijingActivity extends BaseActivity {
    // TAB
    @BindView(R.id.tvTab_0)
    TextView tvTab_0;
    @BindView(R.id.tvTab_1)
    TextView tvTab_1;
    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_1)
    ImageView img_1;
    @BindView(R.id.img_2)
    ImageView img_2;
    @BindView(R.id.img_3)
    ImageView img_3;

    /**
     * Set by whichever tab was shown last and read only by onClickAction.
     */
    private String title;
    private int serviceType;
    private int price;

    public static void launch(Context context) {
        Intent intent = new Intent(context, BeijingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void inject(ActivityModule activityModule) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_beijing;
    }

    @Override
    public void loadData() {
        showFirstTab();
    }

    /**
     * Heights scale with screen width as width * ratio / 75 in integer math. E.g. on a 1080-pixel
     * screen img_0 becomes 1080 * 81 / 75 = 1166 pixels tall, truncated from 1166.4.
     */
    private void showFirstTab() {
        tvTab_0.setSelected(true);
        tvTab_1.setSelected(false);

        ViewGroup.LayoutParams lp;

        // The layout params are changed in place and set back, so the view lays out again at the
        // new size.
        lp = img_0.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 81 / 75;
        img_0.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwR1F6AcXpeAAIri2tUOqc794.jpg", img_0);

        lp = img_1.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 150 / 75;
        img_1.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwSCBaAc5a4AAKYn59Cqic348.jpg", img_1);

        lp = img_2.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 161 / 75;
        img_2.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwSB9aAPV5_AAOVMqX3C3c983.jpg", img_2);

        lp = img_3.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 30 / 75;
        img_3.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwR1VGAOvv0AAGMzN1cOE4839.png", img_3);

        // These three values become the purchase arguments while this tab is showing.
        title = "进京就医大管家";
        serviceType = 3;
        price = 999;
    }

    /**
     * Second-tab layout. It mirrors showFirstTab with different images, ratios and purchase
     * values.
     */
    private void showSecondTab() {
        tvTab_0.setSelected(false);
        tvTab_1.setSelected(true);

        ViewGroup.LayoutParams lp;

        lp = img_0.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        // Same width-based sizing with this tab's ratios; e.g. 1080 * 69 / 75 = 993 on a
        // 1080-pixel screen.
        lp.height = lp.width * 69 / 75;
        img_0.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwR1gWAGQFHAAFl9TyNnCw680.jpg", img_0);

        lp = img_1.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 80 / 75;
        img_1.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwR1hSAKWxSAAEZsOCBkj4761.jpg", img_1);

        lp = img_2.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 164 / 75;
        img_2.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwSIXqAagx0AANj_uxSjfc403.jpg", img_2);

        lp = img_3.getLayoutParams();
        lp.width = ScreenUtils.getScreenSize(context)[0];
        lp.height = lp.width * 30 / 75;
        img_3.setLayoutParams(lp);
        ImageLoader2.loadImage(context, "http://res.cdn.example/group1/M00/0A/76/CgkABVwR1jGAJL2uAAGTIM199sA203.png", img_3);

        title = "进京就医小管家";
        serviceType = 4;
        price = 599;
    }

    public void initListeners() {

    }

    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

    @OnClick
    protected void onClickAction() {
        // Without a login, the login screen is started for a result with request code 3 instead.
        if (LoginUtils.isLoggedIn(context)) {
            BuyServiceActivity.start(context, title, serviceType, price, false);
        } else {
            LoginActivity_.intent(context).startForResult(3);
        }
    }

    @OnClick
    protected void onTabClick_0() {
        // Tapping the tab that is already selected returns early, so the images are not reloaded.
        if (tvTab_0.isSelected()) {
            return;
        }
        tvTab_0.setSelected(true);
        tvTab_1.setSelected(false);

        showFirstTab();
    }

    @OnClick
    protected void onTabClick_1() {
        if (tvTab_1.isSelected()) {
            return;
        }
        tvTab_0.setSelected(false);
        tvTab_1.setSelected(true);

        showSecondTab();
    }
}
