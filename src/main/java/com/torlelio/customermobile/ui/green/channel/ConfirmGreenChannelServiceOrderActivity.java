/*
 * Collects a patient's name, mobile number and SMS code to request a green channel service, then
 * opens the success screen. The caller passes a title and a service type code as intent extras;
 * loadData reads them, and the type code is sent with the order. Requesting a code disables the
 * code button and calls the presenter. Its reply in onValidCodeSent either starts a one-second
 * countdown, driven by handler and countdownRunnable, or re-enables the button. Confirming checks
 * the fields locally, shows loading and calls createOrder; onOrderCreated hides loading and, on
 * success, stops the countdown before finishing.
 */
package com.torlelio.customermobile.ui.green.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CreateGreenChannelOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.green.channel.contract.GreenChannelServiceContract;
import com.torlelio.customermobile.ui.green.channel.presenter.GreenChannelServicePresenter;

/**
 * 绿色通道申请页（服务）
 */
public class ConfirmGreenChannelServiceOrderActivity extends BaseActivity<GreenChannelServicePresenter>
        implements GreenChannelServiceContract.View {
    @BindView(R.id.etCustomerName) EditText etCustomerName;
    @BindView(R.id.etCustomerMobile) EditText etCustomerMobile;
    @BindView(R.id.etValidCode) EditText etValidCode;
    @BindView(R.id.layoutValidCode) View layoutValidCode;
    @BindView(R.id.tvValidCode) TextView tvValidCode;
    /**
     * These strings are filled from resources by the binding constructor; TEXT_RE_FETCH is the
     * prefix of every countdown label.
     */
    @BindString(R.string.error_mobile_invalid) String ERROR_TIP_MOBILE_INVALID;
    @BindString(R.string.text_re_fetch) String TEXT_RE_FETCH;
    @BindString(R.string.btn_get_valid_code) String BTN_STY_GET_VALID_CODE;

    private String title;
    /**
     * Type code from the "serviceType" extra. It defaults to 0 when the extra is absent and is
     * passed unchanged to presenter.createOrder.
     */
    private int serviceType;
    /**
     * The handler drives the resend-code countdown; the runnable re-enters tickCountdown once
     * per tick.
     */
    private Handler handler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            tickCountdown();
        }
    };

    /**
     * One tick per second for 60 seconds. remainingSeconds counts down from countdownTotalSeconds,
     * and resetCountdown restores the full value each time a code is sent.
     */
    private int countdownIntervalMs = 1000;
    private int countdownTotalSeconds = 60;
    private int remainingSeconds = countdownTotalSeconds;

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
    }

    public void initListeners() {

    }

    @Override
    public void loadData() {
        // Without an intent, the title and type keep their defaults of null and 0.
        if (getIntent() == null) return;
        title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tvNavTitle)).setText(title);
        serviceType = getIntent().getIntExtra("serviceType", 0);
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public void onValidCodeSent(DefaultBean defaultBean) {
        if (defaultBean == null) return;
        // On success the button stays disabled while the countdown runs. On failure the server's
        // fail description is shown and the button is re-enabled at once so the user can retry.
        boolean success = defaultBean.getSuccess();
        if (success) {
            Toast.makeText(context, R.string.tip_valid_code_send_success, Toast.LENGTH_SHORT).show();
            resetCountdown();
        } else {
            String msg = defaultBean.getFailDesc();
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            enableValidCodeButton();
        }
    }

    @Override
    public void onOrderCreated(CreateGreenChannelOrderResultBean greenChannelOrderResultBean) {
        hideLoading();
        // A null result counts as a failure.
        boolean success = greenChannelOrderResultBean == null ? false : greenChannelOrderResultBean.isSuccess();
        if (success) {
            // 启动成功界面
            CreateGreenChannelServiceOrderSuccessActivity.start(context);
            // Removes any pending tick before the activity finishes, so no further countdown label
            // updates are queued.
            cancelCountdown();
            finish();
        } else {
            // A failure without a description only ends the loading state, with no toast.
            if (greenChannelOrderResultBean != null && !TextUtils.isEmpty(greenChannelOrderResultBean.getFailDesc())) {
                Toast.makeText(context, greenChannelOrderResultBean.getFailDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_green_channel_service;
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNevLeftClick() {
        super.pop();
    }

    @OnClick(R.id.layoutValidCode)
    protected void onValidCodeClick() {
        // 验证手机号格式
        if (!isMobileValid()) return;

        // Both the label and its container are disabled before the request, so repeated taps
        // cannot send several codes while one is pending. onValidCodeSent or the end of the
        // countdown re-enables them.
        tvValidCode.setEnabled(false);
        layoutValidCode.setClickable(false);
        String mobile = etCustomerMobile.getText().toString().trim();
        presenter.sendValidCode(mobile);
    }

    @OnClick(R.id.tvConfirm)
    protected void onConfirmClick() {
        // Checks run in field order and stop at the first failure, each with its own toast: name,
        // mobile presence, mobile length, then SMS code. Values are trimmed, so input made only of
        // whitespace counts as empty.
        String customerName = etCustomerName.getText().toString().trim();
        if (customerName.length() == 0) {
            Toast.makeText(context, "请填写就诊人姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String customerMobile = etCustomerMobile.getText().toString().trim();
        if (customerMobile.length() == 0) {
            Toast.makeText(context, "请填写就诊人手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Same minimum-length rule as isMobileValid, but checked here without ever sending a code.
        if (customerMobile.length() < 11) {
            Toast.makeText(this, "手机号错误，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }

        String validCode = etValidCode.getText().toString().trim();
        if (validCode.length() == 0) {
            Toast.makeText(context, "请填写短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading state stays visible until onOrderCreated calls hideLoading.
        showLoading();
        presenter.createOrder(serviceType, customerName, customerMobile, validCode);
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick so the runnable cannot run after the activity is destroyed.
        handler.removeCallbacks(countdownRunnable);
        handler = null;
        super.onDestroy();
    }

    /**
     * Undoes the disabling done in onValidCodeClick. It is called when sending fails and when the
     * countdown runs out.
     */
    public void enableValidCodeButton() {
        tvValidCode.setEnabled(true);
        layoutValidCode.setClickable(true);
        tvValidCode.setText(R.string.btn_valid_code_count_down);
    }

    /**
     * Only the trimmed length is checked. For example, "1234567890" (10 characters) fails with a
     * toast, while "12345678901" (11 characters) passes.
     */
    private boolean isMobileValid() {
        String mobile = etCustomerMobile.getText().toString().trim();
        if (mobile.length() < 11) {
            Toast.makeText(context, ERROR_TIP_MOBILE_INVALID, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Restarts from the full 60 seconds and draws the first label immediately, rather than after
     * one interval.
     */
    private void resetCountdown() {
        this.remainingSeconds = countdownTotalSeconds;
        tickCountdown();
    }

    private void cancelCountdown() {
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Shows the current value, then decrements it. Starting at 60, the labels read 60 down to 1 at
     * one-second intervals. The call that shows 0 leaves remainingSeconds at -1, so it re-enables
     * the button at once instead of posting another tick.
     */
    protected void tickCountdown() {
        StringBuffer sb = new StringBuffer();
        sb.append(TEXT_RE_FETCH).append("(").append(remainingSeconds--).append(")");
        tvValidCode.setText(sb.toString());

        if (remainingSeconds >= 0) {
            handler.postDelayed(countdownRunnable, countdownIntervalMs);
        } else {
            enableValidCodeButton();
        }
    }

    /**
     * Callers choose the screen title and the service type; GreenChannelActivity passes one pair
     * for each service tile.
     */
    public static void start(Context context, String title, int serviceType) {
        Intent intent = new Intent(context, ConfirmGreenChannelServiceOrderActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("serviceType", serviceType);
        context.startActivity(intent);
    }
}
