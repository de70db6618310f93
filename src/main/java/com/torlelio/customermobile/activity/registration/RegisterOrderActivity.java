/*
 * Confirms a registration order before it is submitted. init fills the labels from the extras and
 * the RegistrationOrder, and shows the image-code and mobile-code rows only when the order's flags
 * ask for them. Tapping the mobile-code text asks RegistrationTask for an SMS code using the typed
 * image code. Confirm submits the order number, both typed codes and the order's action, website
 * and ext. Results come back as EventBus events on the main thread: an SMS success starts the
 * countdown, and a submit success opens the result screen. The register in onCreate pairs with the
 * unregister in onDestroy.
 */
package com.torlelio.customermobile.activity.registration;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.SendMobileValidCodeSuccessEvent;
import com.torlelio.customermobile.event.SubmitRegistrationOrderFailureEvent;
import com.torlelio.customermobile.event.SubmitRegistrationOrderSuccessEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.task.background.RegistrationTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_order)
public class RegisterOrderActivity extends BaseActivity {

    @ViewById
    TextView tvMobileValidCode, tvName, tvHospital, tvDepartment, tvDate, tvPrice;
    @ViewById
    EditText etImageValidCode, etMobileValidCode;
    @ViewById
    ImageView imgValidCode, imgAvatar;
    @ViewById
    LinearLayout layoutImgValidCode, layoutMobileValidCode;
    @Extra
    RegistrationOrder registrationOrder;
    //准备的参数
    @Extra
    String consultantId, consultantName, avatar, hospitalId, hospitalName, departmentId, departmentName, website, date, ext;
    @Bean
    LoginUserManager userManager;
    @Bean
    RegistrationTask registrationTask;

    private ImageLoaderManager imageLoaderManager;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_confirm_registration_order);

        imageLoaderManager = new ImageLoaderManager();
        // The avatar comes from the RegistrationOrder, not from the avatar extra.
        imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar, registrationOrder.getAvatar(), 30, false);

        // An empty or null consultant name falls back to the placeholder string.
        tvName.setText(TextUtils.isEmpty(consultantName) ? getString(R.string.text_content_empty) : consultantName);
        tvHospital.setText(hospitalName);
        tvDepartment.setText(departmentName);
        tvDate.setText(date);
        // The price arrives as text, so both an empty value and the literal word "null" hide the
        // price instead of showing a yuan sign with nothing after it.
        if (TextUtils.isEmpty(registrationOrder.getPrice()) || registrationOrder.getPrice().equals("null")) {
            tvPrice.setVisibility(View.GONE);

        } else {
            tvPrice.setText("¥" + registrationOrder.getPrice());
        }
//        获取验证码
        if (registrationOrder.getCodeValid()) {
            layoutImgValidCode.setVisibility(View.VISIBLE);
            // The image-code URL takes the website extra, the logged-in user's id as the token and
            // the order's action. getUser() must not return null here.
            String imageUrl = String.format("http://api.registration.example/reg?m=validCode&website=%s&token=%s&action=%s", website, userManager.getUser().getId(), registrationOrder.getAction());
            imageLoaderManager.displayImage(this, imgValidCode, imageUrl,false);
        } else {
            layoutImgValidCode.setVisibility(View.GONE);
        }
//请求手机验证码
        if (registrationOrder.getMobileValid()) {
            layoutMobileValidCode.setVisibility(View.VISIBLE);
        } else {
            layoutMobileValidCode.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the trimmed image code with the order's website, action and mark. Only a
     * SendMobileValidCodeSuccessEvent reply starts the countdown.
     */
    @Click(R.id.tvMobileValidCode)
    protected void onMobileValidCodeClick() {
        //验证图片验证码，请求手机验证码
        registrationTask.requestMobileValidCode(etImageValidCode.getText().toString().trim(), registrationOrder.getWebsite(), registrationOrder.getAction(), registrationOrder.getMark());
    }

    /**
     * The outcome arrives asynchronously as a success or failure event.
     */
    @Click(R.id.btnConfirm)
    protected void onConfirmClick() {
        //提交订单
        registrationTask.submit(registrationOrder.getOrderNo(), etImageValidCode.getText().toString().trim(),
                etMobileValidCode.getText().toString().trim(), registrationOrder.getAction(), registrationOrder.getWebsite(),registrationOrder.getExt());

    }

    /**
     * Created while the activity is constructed on the main thread, so the posted ticks run on the
     * UI thread and may touch views.
     */
    private Handler countdownHandler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
        }
    };
    /**
     * Delay between ticks in milliseconds.
     */
    private int COUNTDOWN_INTERVAL = 1000;
    private int COUNTDOWN_INIT = 60;
    private int countdown = COUNTDOWN_INIT;
    protected void updateCountdownText() {

        // The text is disabled on every tick, so no new code can be requested while the countdown
        // runs.
        tvMobileValidCode.setEnabled(false);
        tvMobileValidCode.setClickable(false);
        tvMobileValidCode.setTextColor(getResources().getColor(R.color.black_fifty));
        StringBuffer text = new StringBuffer();
        // Shows the current value and then decrements it: starting at 60, the first tick shows 60
        // and leaves 59.
        text.append(getString(R.string.text_re_fetch)).append("(").append(countdown--).append(")");
        tvMobileValidCode.setText(text.toString());
        // Ticks continue while the count is 0 or more. The tick that shows 0 leaves -1, so the
        // else branch replaces the text at once; one full run makes 61 calls, about 60 seconds.
        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            enableReRequestValidCode();
        }
    }

    public void startCountdown() {
        // Resets to the initial value so every successful request restarts a full countdown.
        countdown = COUNTDOWN_INIT;
        updateCountdownText();
    }

    protected void stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    //启动手机验证码的点击请求
    private void enableReRequestValidCode(){
        tvMobileValidCode.setEnabled(true);
        tvMobileValidCode.setClickable(true);
        tvMobileValidCode.setTextColor(getResources().getColor(R.color.green));
        // Restores the original label and green color after the countdown.
        tvMobileValidCode.setText(R.string.btn_valid_code_count_down);
    }

    /**
     * finish() removes this confirm screen, so going back from the result screen cannot resubmit
     * the order.
     */
    public void onEventMainThread(SubmitRegistrationOrderSuccessEvent event) {
        RegisterOrderResultActivity_.intent(this).registrationOrder(registrationOrder).registerResult(true).start();
        finish();
    }

    /**
     * A failure changes nothing here, so the typed codes stay and the user can press confirm
     * again.
     */
    public void onEventMainThread(SubmitRegistrationOrderFailureEvent event) {

    }

    public void onEventMainThread(SendMobileValidCodeSuccessEvent event) {
        startCountdown();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration follows super.onCreate, so events are only received by a created activity.
        // EventBus delivers the onEventMainThread methods on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed first so none runs against the views of a destroyed activity.
        countdownHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
