/*
 * Shows a form with two images, name, mobile and verification-code fields, and drives it through
 * GreenOperationPresenter. initViews sizes the images from the screen width, and loadData fills
 * them from fixed URLs. Tapping the code label checks the mobile field and asks the presenter to
 * send a code. Tapping confirm passes the three trimmed fields to presenter.apply.
 * showValidCodeSent and onApplySuccess are the GreenOperationView callbacks: the first locks the
 * label, and the second opens ApplySuccessActivity and closes this screen.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DefaultSuccessBean;
import com.torlelio.customermobile.bean.DefaultV1Bean;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.vip.contract.greenoperation.GreenOperationView;
import com.torlelio.customermobile.ui.vip.presenter.GreenOperationPresenter;
import com.torlelio.customermobile.ui.visit.ApplySuccessActivity;

/**
 * 绿色通道入口界面
 */

public class GreenOperationActivity extends BaseActivity<GreenOperationPresenter> implements GreenOperationView {
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_1)
    ImageView img_1;
    @BindView(R.id.etValidCode)
    EditText etValidCode;
    @BindView(R.id.tvValidCodeInfo)
    TextView tvValidCodeInfo;

    /**
     * Uses a plain Intent with no extras, and nothing here reads extras. Pass an Activity context,
     * since no new-task flag is added.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, GreenOperationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initViews(View views, Bundle savedInstanceState) {
        // Fit the images to the screen width, keeping their aspect ratio
        ViewGroup.LayoutParams params_0 = img_0.getLayoutParams();
        params_0.width = ScreenUtils.getScreenSize(context)[0];
        // Multiplying before dividing keeps the integer result, because 24 / 75 alone would be 0.
        // For a 1080-pixel width the height is 25920 / 75 = 345, with the fraction dropped.
        params_0.height = params_0.width * 24 / 75;
        img_0.setLayoutParams(params_0);

        ViewGroup.LayoutParams params_1 = img_1.getLayoutParams();
        params_1.width = ScreenUtils.getScreenSize(context)[0];
        // Same rule at a 32:75 ratio, for example 1080 * 32 / 75 = 460 (460.8 truncated).
        params_1.height = params_1.width * 32 / 75;
        img_1.setLayoutParams(params_1);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_green_operation;
    }

    @Override
    public void loadData() {
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/76/CgkABVwRwAiAUWf7AAC2qUhdFRY517.jpg", img_0);
        ImageLoader2.loadImage(context, "http://res.healthapp.example/group1/M00/0A/76/CgkABVwSH7aAfmjEAAB__FWbcCg852.png", img_1);
    }

    public void initData() {
    }

    @OnClick
    protected void onConfirmClick() {
        // Each field is trimmed before the check, so whitespace-only input counts as empty. On any
        // empty field the method returns with no message and no request.
        if (etName.getText().toString().trim().length() == 0) {
            return;
        }
        if (etMobile.getText().toString().trim().length() == 0) {
            return;
        }
        if (etValidCode.getText().toString().trim().length() == 0) {
            return;
        }

        // The values are trimmed again here, matching what was checked. The last argument is the
        // fixed value 2, whereas MotherActivity's apply takes only the three strings.
        presenter.apply(etName.getText().toString().trim(), etMobile.getText().toString().trim(), etValidCode.getText().toString().trim(), 2);
    }

    @OnClick
    protected void onValidCodeInfoClick() {
        // The empty case is tested first so it gets its own message; the length test below would
        // otherwise reject it with the other one.
        if (etMobile.getText().toString().trim().length() == 0) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the trimmed length is tested, so any 11 characters pass, including 11 characters
        // with spaces around them.
        if (etMobile.getText().toString().trim().length() != 11) {
            Toast.makeText(context, "手机号不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        presenter.sendValidCode(etMobile.getText().toString().trim());
    }

    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

    @Override
    public void showValidCodeSent(DefaultSuccessBean defaultSuccessBean) {
        // Making the label unclickable stops repeat requests. Nothing in this class makes it
        // clickable again, so it stays locked for this screen instance.
        tvValidCodeInfo.setClickable(false);
        tvValidCodeInfo.setText("验证码已发送");
        tvValidCodeInfo.setTextColor(getResources().getColor(R.color.gray_8));
    }

    @Override
    public void onApplySuccess(DefaultV1Bean defaultV1Bean) {
        // The success screen is started before finish(). Finishing removes the form from the back
        // stack, so backing out of the success screen does not return to a submitted form.
        ApplySuccessActivity.start(context, true);
        finish();
    }
}
