/*
 * Presents two tabbed image panels and a form, backed by MotherPresenter. initViews sizes eight
 * images to the screen width with per-image ratios and starts loading each one. The two tab
 * handlers switch the label colours, underline and content panel between two mirrored states.
 * onBuyCardClick either opens BuyServiceActivity for a logged-in user or launches login.
 * onCommitClick sends the trimmed name, mobile and code to presenter.apply, and onApplySuccess
 * opens ApplySuccessActivity and finishes.
 */
package com.torlelio.customermobile.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.bean.DefaultV1Bean;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.vip.contract.mother.MotherView;
import com.torlelio.customermobile.ui.vip.presenter.MotherPresenter;
import com.torlelio.customermobile.ui.visit.ApplySuccessActivity;

public class MotherActivity extends BaseActivity<MotherPresenter> implements MotherView {
    @BindView(R.id.tvTab_0)
    TextView tvTab_0;
    @BindView(R.id.tvTab_1)
    TextView tvTab_1;
    @BindView(R.id.viewTabBottom_0)
    View viewTabBottom_0;
    @BindView(R.id.viewTabBottom_1)
    View viewTabBottom_1;
    /**
     * Panel for the first tab. It and layoutContent_1 are toggled together, so exactly one of them
     * is visible after either tab handler runs.
     */
    @BindView(R.id.layoutContent_0)
    View layoutContent_0;
    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_0_0)
    ImageView img_0_0;
    @BindView(R.id.img_0_1)
    ImageView img_0_1;
    @BindView(R.id.img_0_2)
    ImageView img_0_2;
    @BindView(R.id.img_0_3)
    ImageView img_0_3;
    @BindView(R.id.img_0_4)
    ImageView img_0_4;
    @BindView(R.id.layoutContent_1)
    View layoutContent_1;
    @BindView(R.id.img_1_0)
    ImageView img_1_0;
    @BindView(R.id.img_1_1)
    ImageView img_1_1;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etValidCode)
    EditText etValidCode;
    @BindView(R.id.tvValidCodeInfo)
    TextView tvValidCodeInfo;

    public static void start(Context context) {
        Intent starter = new Intent(context, MotherActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initViews(View views, Bundle savedInstanceState) {
        // Fit the images to the screen width, keeping their aspect ratio
        ViewGroup.LayoutParams params_0 = img_0.getLayoutParams();
        params_0.width = ScreenUtils.getScreenSize(context)[0];
        // Multiplying before dividing keeps the ratio from truncating to an integer first. A
        // 1080-pixel width gives 116640 / 75 = 1555.
        params_0.height = params_0.width * 108 / 75;
        img_0.setLayoutParams(params_0);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/75/CgkABVwQxBqAN7-mAAHkJSTUeU4250.jpg", img_0);

        ViewGroup.LayoutParams params_0_0 = img_0_0.getLayoutParams();
        params_0_0.width = ScreenUtils.getScreenSize(context)[0];
        params_0_0.height = params_0_0.width * 118 / 75;
        img_0_0.setLayoutParams(params_0_0);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/75/CgkABVwQyGeAMg2PAAIZC747sMQ507.jpg", img_0_0);

        ViewGroup.LayoutParams params_0_1 = img_0_1.getLayoutParams();
        params_0_1.width = ScreenUtils.getScreenSize(context)[0];
        params_0_1.height = params_0_1.width * 88 / 75;
        img_0_1.setLayoutParams(params_0_1);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/75/CgkABVwQyPCAPXQVAAGJQxqaMRU221.jpg", img_0_1);

        ViewGroup.LayoutParams params_0_2 = img_0_2.getLayoutParams();
        params_0_2.width = ScreenUtils.getScreenSize(context)[0];
        params_0_2.height = params_0_2.width * 102 / 75;
        img_0_2.setLayoutParams(params_0_2);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/75/CgkABVwQyQSAVkbVAAIjZCUwLY8855.jpg", img_0_2);

        ViewGroup.LayoutParams params_0_3 = img_0_3.getLayoutParams();
        params_0_3.width = ScreenUtils.getScreenSize(context)[0];
        params_0_3.height = params_0_3.width * 121 / 75;
        img_0_3.setLayoutParams(params_0_3);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/75/CgkABVwQybmAd7ugAAJxQ70PSF0146.jpg", img_0_3);

        ViewGroup.LayoutParams params_0_4 = img_0_4.getLayoutParams();
        params_0_4.width = ScreenUtils.getScreenSize(context)[0];
        // The only ratio below 1 here: 1080 * 27 / 75 = 388 (388.8 truncated).
        params_0_4.height = params_0_4.width * 27 / 75;
        img_0_4.setLayoutParams(params_0_4);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/75/CgkABVwQyvGAT7ItAAEmL_5avqU428.png", img_0_4);

        // The second tab's images are sized and loaded now as well, even if their panel is hidden.
        // Switching tabs starts no loading of its own.
        ViewGroup.LayoutParams params_1_0 = img_1_0.getLayoutParams();
        params_1_0.width = ScreenUtils.getScreenSize(context)[0];
        params_1_0.height = params_1_0.width * 113 / 75;
        img_1_0.setLayoutParams(params_1_0);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/75/CgkABVwQzFGAXD9gAAHNTbhP1xk325.jpg", img_1_0);

        ViewGroup.LayoutParams params_1_1 = img_1_1.getLayoutParams();
        params_1_1.width = ScreenUtils.getScreenSize(context)[0];
        params_1_1.height = params_1_1.width * 92 / 75;
        img_1_1.setLayoutParams(params_1_1);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/75/CgkABVwQzcaABpdqAADqleI44sY794.jpg", img_1_1);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Same component setup as GreenOperationActivity; in this class the presenter is used only
        // by onCommitClick.
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_mother;
    }

    @Override
    public void loadData() {

    }

    public void initData() {

    }

    @OnClick
    protected void onTabClick_0() {
        // mother_red_0 marks the selected tab and mother_red_1 the other one; onTabClick_1 swaps
        // the pair.
        tvTab_0.setTextColor(getResources().getColor(R.color.mother_red_0));
        tvTab_1.setTextColor(getResources().getColor(R.color.mother_red_1));

        viewTabBottom_0.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden underline and panel take no layout space.
        viewTabBottom_1.setVisibility(View.GONE);

        layoutContent_0.setVisibility(View.VISIBLE);
        layoutContent_1.setVisibility(View.GONE);
    }

    @OnClick
    protected void onTabClick_1() {
        tvTab_0.setTextColor(getResources().getColor(R.color.mother_red_1));
        tvTab_1.setTextColor(getResources().getColor(R.color.mother_red_0));

        viewTabBottom_0.setVisibility(View.GONE);
        viewTabBottom_1.setVisibility(View.VISIBLE);

        layoutContent_0.setVisibility(View.GONE);
        layoutContent_1.setVisibility(View.VISIBLE);
    }

    @OnClick
    protected void onBuyCardClick() {
        // Checked on every tap. A logged-out user gets the login screen, started with request code
        // 3, and this method does not go on to the purchase.
        if (LoginUtils.isLoggedIn(context)) {
            // Passes a fixed card title, the values 8 and 899, and true. Their meaning is set by
            // BuyServiceActivity.start.
            BuyServiceActivity.start(context, "孕妈呵护卡", 8, 899, true);
        } else {
            LoginActivity_.intent(context).startForResult(3);
        }
    }

    @OnClick
    protected void onCommitClick() {
        // Same check as GreenOperationActivity: whitespace-only fields count as empty, and the
        // method just returns with no message.
        if (etName.getText().toString().trim().length() == 0) {
            return;
        }
        if (etMobile.getText().toString().trim().length() == 0) {
            return;
        }
        if (etValidCode.getText().toString().trim().length() == 0) {
            return;
        }

        // Unlike GreenOperationActivity, the mobile length is not checked, and apply takes no
        // fourth argument.
        presenter.apply(etName.getText().toString().trim(), etMobile.getText().toString().trim(), etValidCode.getText().toString().trim());
    }


    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

    @Override
    public void onApplySuccess(DefaultV1Bean defaultV1Bean) {
        // Finishing keeps the submitted form off the back stack behind the success screen.
        ApplySuccessActivity.start(context, true);
        finish();
    }
}
