/*
 * Collects a patient's name, mobile number, SMS code and optional case text, submits them through
 * the injected presenter, and on success opens the payment screen for the returned order id.
 * Tapping the code area checks the mobile length, disables the button and asks the presenter to
 * send an SMS. onValidCodeSent then either re-enables the button or starts a countdown, driven by
 * a Handler that reposts one Runnable each second until the button is enabled again. A shared
 * touch listener hides the keyboard for touches outside the case field, and lets that field scroll
 * itself when its text is taller than the box.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CreateGreenChannelOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.util.ScrollUtils;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.green.channel.access.beijing.contract.ConfirmBeijingAccessOrderContract;
import com.torlelio.customermobile.ui.green.channel.access.beijing.presenter.ConfirmBeijingAccessOrderPresenter;

/**
 * Title        : ConfirmBeijingAccessOrderActivity<br>
 */

public class ConfirmBeijingAccessOrderActivity extends BaseActivity<ConfirmBeijingAccessOrderPresenter> implements ConfirmBeijingAccessOrderContract.ConfirmBeijingAccessOrderView {

    /**
     * These strings are assigned from resources by the view binding, before any handler here reads
     * them.
     */
    @BindString(R.string.error_mobile_invalid)
    String ERROR_TIP_MOBILE_INVALID;

    @BindString(R.string.text_re_fetch)
    String TEXT_RE_FETCH;

    @BindString(R.string.btn_get_valid_code)
    String BTN_STY_GET_VALID_CODE;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.etCustomerName)
    EditText etCustomerName;

    @BindView(R.id.etCustomerMobile)
    EditText etCustomerMobile;

    @BindView(R.id.etValidCode)
    EditText etValidCode;

    @BindView(R.id.layoutValidCode)
    View layoutValidCode;

    @BindView(R.id.tvValidCode)
    TextView tvValidCode;

    @BindView(R.id.etCase)
    EditText etCase;

    private InputMethodManager inputMethodManager;

    /**
     * The handler and runnable form the countdown loop: each run calls tickCountdown, which
     * reposts the same runnable while seconds remain.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tickCountdown();
        }
    };

    /**
     * Starts with no extras, and nothing in this screen reads its intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ConfirmBeijingAccessOrderActivity.class));
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder()
                .activityModule(activityModule)
                .build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_beijing_access;
    }

    @Override
    public void loadData() {
    }

    public void initListener() {
    }

    /**
     * Tick interval in milliseconds and starting count in seconds; each tick decrements
     * remainingSeconds, and resetCountdown restores it to TN.
     */
    private int ms = 1000;//一秒
    private int TN = 60;//60秒
    private int remainingSeconds = TN;

    /**
     * Only checks that the trimmed number has at least 11 characters, so longer or non-digit input
     * passes; on failure it shows the invalid-mobile toast and returns false.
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
     * Shows the first label at once rather than a second later; with TN at 60 the labels run from
     * 60 down to 0, so the button is re-enabled about 60 seconds after this call.
     */
    private void resetCountdown() {
        remainingSeconds = TN;
        tickCountdown();
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("提交就诊人信息");
        // The scroll view and the case field share touchListener, which tells them apart by view
        // id.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        scrollView.setOnTouchListener(touchListener);
        etCase.setOnTouchListener(touchListener);
    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }

    /**
     * The code button is disabled before the request so repeated taps cannot send several SMS
     * requests; enableValidCodeButton enables it again on failure or when the countdown ends.
     */
    @OnClick(R.id.layoutValidCode)
    protected void onValidCodeClick() {
        if (!isMobileValid()) {
            return;
        }
        tvValidCode.setEnabled(false);
        layoutValidCode.setClickable(false);
        // The number is read again after validation; the presenter's reply arrives in
        // onValidCodeSent.
        String mobile = etCustomerMobile.getText().toString().trim();
        presenter.sendValidCode(mobile);
    }

    @OnClick(R.id.tvConfirm)
    protected void onConfirmClick() {
        // Checks run in order (name, empty mobile, mobile shorter than 11, code) and stop at the
        // first failure with a toast; the case text is optional and may be empty.
        String customerName = etCustomerName.getText().toString().trim();
        if(customerName.length() == 0){
            Toast.makeText(context, "请填写就诊人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String customerMobile = etCustomerMobile.getText().toString().trim();
        if(customerMobile.length() == 0){
            Toast.makeText(context, "请填写就诊人手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if(customerMobile.length() < 11){
            Toast.makeText(this, "手机号错误，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        String validCode = etValidCode.getText().toString().trim();
        if(validCode.length() == 0){
            Toast.makeText(context, "请填写短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String _case = etCase.getText().toString().trim();

        // The loading view stays up until onOrderCreated hides it; the constant 7 is passed
        // through unchanged as the first argument.
        showLoading();
        presenter.submitOrder(7, customerName, customerMobile, validCode, _case);
    }

    @Override
    public void onValidCodeSent(DefaultBean result) {
        // A null result leaves the code button disabled, because neither the countdown nor
        // enableValidCodeButton runs.
        if (result == null) {
            return;
        }
        // Success starts the countdown, which keeps the button disabled until it ends; failure
        // shows the server's description and re-enables the button at once.
        if (result.getSuccess()) {
            Toast.makeText(context, R.string.tip_valid_code_send_success, Toast.LENGTH_SHORT).show();
            resetCountdown();
        } else {
            Toast.makeText(context, result.getFailDesc(), Toast.LENGTH_SHORT).show();
            enableValidCodeButton();
        }
    }

    /**
     * Called after a failed send and when tickCountdown runs past zero; it restores clicks on both
     * views and resets the label from a string resource.
     */
    public void enableValidCodeButton() {
        tvValidCode.setEnabled(true);
        layoutValidCode.setClickable(true);
        tvValidCode.setText(R.string.btn_valid_code_count_down);
    }

    @Override
    public void onOrderCreated(CreateGreenChannelOrderResultBean result) {
        hideLoading();
        // Moving to payment needs a non-null result, success and an item carrying the order id;
        // finish then closes this form.
        if (result != null && result.isSuccess() && result.getItem() != null) {
            CreateGreenChannelOrderResultBean.CreateGreenChannelOrderBean item = result.getItem();
            PayBeijingAccessOrderActivity.start(context, item.getOrderId());
            finish();
        } else {
            // On failure the form stays open for another try, and a toast appears only when the
            // server sent a non-empty description.
            if (result != null && !TextUtils.isEmpty(result.getFailDesc())) {
                Toast.makeText(context, result.getFailDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void tickCountdown() {
        StringBuffer sb = new StringBuffer();
        // Post-decrement puts the current value in the label before counting down: at 1 the label
        // shows (1), the field becomes 0 and the runnable is posted again; at 0 it shows (0),
        // becomes -1 and the button is re-enabled.
        sb.append(TEXT_RE_FETCH).append("(").append(remainingSeconds--).append(")");
        tvValidCode.setText(sb.toString());
        if (remainingSeconds >= 0) {
            handler.postDelayed(runnable, ms);
        } else {
            enableValidCodeButton();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable stops the loop from touching views after the screen is
        // destroyed.
        handler.removeCallbacks(runnable);
        handler = null;
        super.onDestroy();
    }

    private void hideKeyboard() {
        ViewUtils.hideKeyboard(context, etCase);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Down coordinates are kept across events so the matching up event can tell a tap from a
        // drag.
        int downX;
        int downY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) motionEvent.getX();//取得按下时的坐标
                downY = (int) motionEvent.getY();
                if (view.getId() == R.id.etCase) {
                    int textLength = etCase.getText().toString().length();
                    int lineHeight = etCase.getLineHeight();//每行文本高度
                    int lineCount = etCase.getLineCount();//行数
                    // Estimated text height is line height times line count plus 20dp; for
                    // example, 5 lines of 48px plus 60px of padding gives 300px, so a field
                    // shorter than 300px keeps the touch from its parent.
                    int contentHeight = lineHeight * lineCount;//文本内容高度
                    int paddingHeight = ViewUtils.dpToPx(context, 20.0F);
                    contentHeight += paddingHeight;
                    // 文本超出输入框高度时，禁止父布局拦截触摸事件，让输入框自己滚动
                    if (textLength > 0 && contentHeight > etCase.getHeight()) {

                        ViewGroup parent = (ViewGroup) etCase.getParent();
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // Touches that start on the scroll view, not on the case field, close the
                    // keyboard.
                    hideKeyboard();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL ||
                    motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (view.getId() == R.id.etCase) {


                    ViewGroup parent = (ViewGroup) etCase.getParent();
                    // The parent gets interception back on every up or cancel, whether or not the
                    // down event took it away.
                    parent.requestDisallowInterceptTouchEvent(false);
                    // Only exactly equal truncated coordinates count as a tap, which scrolls the
                    // case field into view within the scroll view; any movement of a pixel or more
                    // is treated as a drag.
                    int upX = (int) motionEvent.getX();
                    int upY = (int) motionEvent.getY();

                    //判断是单击事件还是 滑动事件
                    if (downX == upX && downY == upY) {
                        //触发单击事件
                        ScrollUtils.scrollToView((Activity) context, R.id.rootView, R.id.etCase, R.id.scrollView);
                    }
                }

            }

            // Returning false leaves the event to the view's own handling, so scrolling and text
            // editing still work.
            return false;
        }

    };

}
