/*
 * Shows two full-width images above a form of name, mobile and verification code, and uses an
 * injected GreenOperationPresenter through the GreenOperationView contract. The verification link
 * checks the mobile entry before asking the presenter for a code. Confirm sends the three trimmed
 * fields with a fixed final argument of 1. The view callbacks lock the code link after a send, or
 * open ApplySuccessActivity and close this form on success.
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
import com.torlelio.customermobile.ui.visit.ApplySuccessActivity;
import com.torlelio.customermobile.ui.vip.contract.GreenOperationContract.GreenOperationView;
import com.torlelio.customermobile.ui.vip.presenter.GreenOperationPresenter;

public class GreenHospitalActivity extends BaseActivity<GreenOperationPresenter> implements GreenOperationView {
    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_1)
    ImageView img_1;

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etValidCode)
    EditText etValidCode;
    @BindView(R.id.tvValidCodeInfo)
    TextView tvValidCodeInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, GreenHospitalActivity.class);
        context.startActivity(intent);
    }

    /**
     * Dagger injection supplies the GreenOperationPresenter named as the BaseActivity type
     * parameter.
     */
    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_green_hospital;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Heights are width*24/75 and width*32/75 in integer math. With a width of 1080 these give
        // 345 (25920/75 = 345.6, truncated) and 460 (34560/75 = 460.8).
        ViewGroup.LayoutParams params0 = img_0.getLayoutParams();
        params0.width = ScreenUtils.getScreenSize(context)[0];
        params0.height = params0.width * 24 / 75;
        img_0.setLayoutParams(params0);

        ViewGroup.LayoutParams params1 = img_1.getLayoutParams();
        params1.width = ScreenUtils.getScreenSize(context)[0];
        params1.height = params1.width * 32 / 75;
        img_1.setLayoutParams(params1);
    }

    @Override
    public void loadData() {
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/76/CgkABVwRwBOAJ-K9AAC3llRy-gc157.jpg", img_0);
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/76/CgkABVwSH7aAfmjEAAB__FWbcCg852.png", img_1);
    }

    public void initData() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(R.id.tvValidCodeInfo)
    protected void onValidCodeInfoClick() {
        // A blank entry gets the first prompt and any trimmed length other than 11 gets the
        // second. Only the length is checked before the presenter is asked to send a code.
        if (etMobile.getText().toString().trim().length() == 0) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etMobile.getText().toString().trim().length() != 11) {
            Toast.makeText(context, "手机号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.sendValidCode(etMobile.getText().toString().trim());
    }

    @OnClick(R.id.tvConfirm)
    protected void onConfirmClick() {
        // The first blank field ends the method with no message, and only three fields are checked
        // here.
        if (etName.getText().toString().trim().length() == 0) {
            return;
        }
        if (etMobile.getText().toString().trim().length() == 0) {
            return;
        }
        if (etValidCode.getText().toString().trim().length() == 0) {
            return;
        }
        // The fourth argument is the fixed int 1, not a field value.
        presenter.submit(etName.getText().toString().trim(), etMobile.getText().toString().trim(), etValidCode.getText().toString().trim(), 1);
    }

    @Override
    public void onValidCodeSent(DefaultSuccessBean bean) {
        // Locks and grays the link after a successful send. Nothing shown here re-enables it, so a
        // code can be requested once per activity instance.
        tvValidCodeInfo.setClickable(false);
        tvValidCodeInfo.setText("验证码已发送");
        tvValidCodeInfo.setTextColor(getResources().getColor(R.color.gray_8));
    }

    @Override
    public void onApplySuccess(DefaultV1Bean bean) {
        // Calling finish after launching the success screen keeps Back from returning to the
        // submitted form.
        ApplySuccessActivity.start(context, true);
        finish();
    }
}
