/*
 * Presents full-width images above a request form of name, mobile, verification code and content,
 * and hands the network work to an injected CustomPresenter. The code link checks the mobile entry
 * before asking for a code. Confirm forwards the four trimmed fields once none of them is blank.
 * The CustomView callbacks then lock the code link after a send, or open ApplySuccessActivity and
 * close this form.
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
import com.torlelio.customermobile.ui.vip.contract.CustomContract.CustomView;
import com.torlelio.customermobile.ui.vip.presenter.CustomPresenter;

public class CustomActivity extends BaseActivity<CustomPresenter> implements CustomView {
    @BindView(R.id.img_0)
    ImageView img_0;
    @BindView(R.id.img_1)
    ImageView img_1;
    @BindView(R.id.img_2)
    ImageView img_2;

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etValidCode)
    EditText etValidCode;
    @BindView(R.id.tvValidCodeInfo)
    TextView tvValidCodeInfo;
    @BindView(R.id.etContent)
    EditText etContent;

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        // Builds a Dagger component from the given module and injects this activity, supplying the
        // CustomPresenter that the click handlers below call.
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_custom;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Each image takes the first entry of ScreenUtils.getScreenSize as its width and gets a
        // height from a fixed ratio over 75. Multiplying before dividing keeps integer precision:
        // a width of 1080 gives 1080*38/75 = 547 here, 763 for img_1 and 1699 for img_2.
        ViewGroup.LayoutParams params0 = img_0.getLayoutParams();
        params0.width = ScreenUtils.getScreenSize(context)[0];
        params0.height = params0.width * 38 / 75;
        img_0.setLayoutParams(params0);

        ViewGroup.LayoutParams params1 = img_1.getLayoutParams();
        params1.width = ScreenUtils.getScreenSize(context)[0];
        params1.height = params1.width * 53 / 75;
        img_1.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = img_2.getLayoutParams();
        params2.width = ScreenUtils.getScreenSize(context)[0];
        params2.height = params2.width * 118 / 75;
        img_2.setLayoutParams(params2);
    }

    @Override
    public void loadData() {
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/75/CgkABVwRBwmAVvX6AAESjVFOPQg566.jpg", img_0);
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/75/CgkABVwRBxmAXIM_AADhT6aZxaE765.jpg", img_1);
        ImageLoader2.load(context, "http://res.example/group1/M00/0A/75/CgkABVwRByuAa1GCAADUrxx4tn4221.jpg", img_2);
    }

    public void initData() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(R.id.tvValidCodeInfo)
    protected void onValidCodeInfoClick() {
        // The order of the checks matters. An empty entry gets the first prompt and any other
        // length but 11 gets the second. Only an 11-character trimmed entry reaches the presenter,
        // and only its length is checked, not its characters.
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
        // Each field is trimmed and checked in turn, and the first blank one ends the method with
        // no message, so nothing is sent until all four have text.
        if (etName.getText().toString().trim().length() == 0) {
            return;
        }
        if (etMobile.getText().toString().trim().length() == 0) {
            return;
        }
        if (etValidCode.getText().toString().trim().length() == 0) {
            return;
        }
        if (etContent.getText().toString().trim().length() == 0) {
            return;
        }
        presenter.submit(etName.getText().toString().trim(), etMobile.getText().toString().trim(), etValidCode.getText().toString().trim(), etContent.getText().toString().trim());
    }

    @Override
    public void onValidCodeSent(DefaultSuccessBean bean) {
        // Makes the link unclickable and grays it, so no second code can be requested from this
        // screen; nothing shown here turns it back on.
        tvValidCodeInfo.setClickable(false);
        tvValidCodeInfo.setText("验证码已发送");
        tvValidCodeInfo.setTextColor(getResources().getColor(R.color.gray_8));
    }

    @Override
    public void onApplySuccess(DefaultV1Bean bean) {
        // Opens the success screen, then finish removes this form so Back does not return to the
        // filled-in request.
        ApplySuccessActivity.start(context, true);
        finish();
    }
}
