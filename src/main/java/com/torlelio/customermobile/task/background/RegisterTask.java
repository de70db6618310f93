/*
 * Runs the mobile registration form: it checks the mobile, verification-code and password fields,
 * asks the server for a verification code and turns the code button into a per-second countdown,
 * then sends register, login or set-password requests through userLoginService. Success is
 * reported by posting events on the default EventBus. A new response handler is installed on
 * userLoginService right before each request, so that call's replies reach the callbacks written
 * next to it. The mobile field is shared between calls: validBaseInfo and requestValidCode fill
 * it, and requestLoginAfterRegister reads it without validating.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.LoginAfterRegisterEvent;
import com.torlelio.customermobile.event.RegisterEvent;
import com.torlelio.customermobile.event.SetPasswordSuccessEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.UserLoginService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.service.logic.UserService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

@EBean
public class RegisterTask {
    /***
     * 文字 重新获取（倒计时前缀）
     */
    @StringRes(R.string.text_re_fetch)
    protected String TEXT_RE_FETCH;

    /***
     * 错误信息 手机号码已变
     */
    @StringRes(R.string.error_mobile_changed)
    protected String ERROR_TIP_MOBILE_CHANGED;

    /***
     * 错误信息 手机号码不正确
     */
    @StringRes(R.string.error_mobile_invalid)
    protected String ERROR_TIP_MOBILE_INVALID;

    /***
     * 按钮样式 获取验证码
     */
    @StringRes(R.string.btn_get_valid_code)
    protected String BTN_STY_GET_VALID_CODE;

    /****
     * 错误信息 验证码不能为空
     */
    @StringRes(R.string.error_valid_code_blank)
    protected String ERROR_TIP_VALID_CODE_BLANK;

    @RootContext
    protected Context context;

    /**
     * Mobile number captured by the last validation or code request; later requests reuse it
     * instead of rereading the field.
     */
    protected String mobile;
    @Bean
    protected LoginUserManager userManager;
    @Bean
    protected UserLoginService userLoginService;
    @Bean
    UserService userLogicService;
    @ViewById
    TextView tvValidCode;
    @ViewById
    LinearLayout layoutValidCode;
    @ViewById
    ImageView imgPassword;
    @ViewById
    ImageView imgMobile;
    @ViewById
    EditText etValidCode;
    @ViewById
    ImageView imgValidCode;
    @ViewById
    EditText etMobile;
    @ViewById
    EditText etPassword;

    /**
     * Created with the bean, so the no-argument constructor ties countdown ticks to the Looper of
     * the thread that built it.
     */
    private Handler countdownHandler = new Handler();

    /**
     * One runnable is reused for every tick, which lets stopCountdown drop any pending tick with a
     * single removeCallbacks call.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
        }
    };

    private int COUNTDOWN_INTERVAL = 1000;

    /**
     * Value shown on the first tick; the display runs from this down to 0, which is 61 ticks in
     * all.
     */
    private int COUNTDOWN_INIT = 60;

    /**
     * Next value to display; it is decremented on each tick and is below 0 once the countdown has
     * ended.
     */
    private int countdown = COUNTDOWN_INIT;


    /**
     * Checks only the trimmed mobile length before a code request: a 10-character entry shows the
     * invalid-mobile toast and returns false, while 11 or more passes.
     */
    private boolean validCodeValid() {
        boolean code = false;
        if (etMobile.getText().toString().trim().length() < 11) {
            Toast.makeText(context, ERROR_TIP_MOBILE_INVALID, Toast.LENGTH_SHORT).show();
        } else {
            code = true;
        }
        return code;
    }

    /**
     * Checks mobile, then code, then password, and stops at the first failure with its own toast.
     * The code needs at least 4 characters and the password must not be empty; returns true only
     * when all three pass.
     */
    private boolean validBaseInfo() {
        boolean code = false;
        if (etMobile.getText().toString().length() < 11) {
            Toast.makeText(context, ERROR_TIP_MOBILE_INVALID, Toast.LENGTH_SHORT).show();
        } else {
            // Stored as soon as the mobile passes, even if a later check fails.
            mobile = etMobile.getText().toString().trim();
            if (etValidCode.getText().toString().length() < 4) {
                Toast.makeText(context, ERROR_TIP_VALID_CODE_BLANK, Toast.LENGTH_SHORT).show();
            } else if (etPassword.getText().toString().length() == 0) {
                Toast.makeText(context, R.string.error_password_invalid, Toast.LENGTH_SHORT).show();
            } else {
                code = true;
            }
        }
        return code;
    }

    /**
     * Reverses the disabling done in requestValidCode and puts the button label back; runs when
     * the countdown ends or a code request fails.
     */
    private void enableReRequestValidCode() {
        tvValidCode.setEnabled(true);
        layoutValidCode.setClickable(true);
        tvValidCode.setText(R.string.btn_valid_code_count_down);
    }

    /**
     * This hook and the next two run on every text change of their field and hand the field's
     * icon, plus its plain and highlighted drawables, to changeEditHintIcon.
     */
    @TextChange(R.id.etMobile)
    protected void changeUserNameHintIcon(TextView tv, CharSequence text) {
        changeEditHintIcon(imgMobile, R.drawable.icon_phone_normal, R.drawable.icon_phone_highlight, text);
    }

    @TextChange(R.id.etPassword)
    protected void changePasswordHintIcon(TextView tv, CharSequence text) {
        changeEditHintIcon(imgPassword, R.drawable.icon_password_normal, R.drawable.icon_password_highlight, text);
    }

    @TextChange(R.id.etValidCode)
    protected void changeValidCodeHintIcon(TextView tv, CharSequence text) {
        changeEditHintIcon(imgValidCode, R.drawable.icon_valid_code_normal, R.drawable.icon_valid_code_highlight, text);
    }

    /**
     * Shows one tick and schedules the next. Starting from 60 it shows 60, 59 and so on. After 0
     * is shown the counter is -1, nothing more is posted, and the button is re-enabled.
     */
    protected void updateCountdownText() {
        StringBuffer text = new StringBuffer();
        text.append(TEXT_RE_FETCH).append("(").append(countdown--).append(")");
        tvValidCode.setText(text.toString());
        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            enableReRequestValidCode();
        }
    }

    /**
     * Resets to the start value first, so a second code request restarts from the full count.
     */
    protected void startCountdown() {
        countdown = COUNTDOWN_INIT;
        updateCountdownText();
    }

    /**
     * Only drops a pending tick; the button stays disabled until enableReRequestValidCode runs.
     */
    protected void stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    @Click(R.id.layoutValidCode)
    protected void onValidCodeLayoutClick() {
        requestValidCode();
    }


    /**
     * Disables the code button while the request is in flight so it can't be sent twice; each
     * callback below ends either in the countdown or in re-enabling the button.
     */
    private void requestValidCode() {
        if (validCodeValid()) {
            tvValidCode.setEnabled(false);
            layoutValidCode.setClickable(false);
            mobile = etMobile.getText().toString();
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context) {
                @Override
                public void onSuccess(JSONObject json) {
                    Toast.makeText(context, R.string.tip_valid_code_send_success, Toast.LENGTH_SHORT).show();
                    // The countdown keeps the button disabled until the count passes 0.
                    startCountdown();
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                    enableReRequestValidCode();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A transport failure re-enables the button without a toast.
                    enableReRequestValidCode();
                }
            });
            userLoginService.getValidCodeForRegister(mobile);
        }
    }

    /**
     * Sends a registration once validBaseInfo passes. On success the returned item is saved as the
     * user, and a RegisterEvent carries the mobile, the trimmed code and the item's needValid
     * flag, which is false when absent.
     */
    public void requestRegister() {
        if (validBaseInfo()) {
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {

                @Override
                public void onSuccess(JSONObject json) {
                    //保存用户信息
                    JSONObject jsonObject = json.optJSONObject("item");
                    User user = new User();
                    user.fromWebJSON(jsonObject);
                    userManager.save(user);
                    boolean needValid = jsonObject.optBoolean("needValid");
                    EventBus.getDefault().post(new RegisterEvent(mobile, etValidCode.getText().toString().trim(), needValid));
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                }
            });
            userLoginService.requestRegisterByMobile(mobile, etValidCode.getText().toString().trim(), etPassword.getText().toString().trim());
        }
    }


    /**
     * Logs in with the stored mobile and the current password without validating them, so it needs
     * mobile to have been set by an earlier validated call such as requestRegister. On success the
     * user is saved and the item's token, empty when absent, is posted in a
     * LoginAfterRegisterEvent.
     */
    public void requestLoginAfterRegister() {
        userLoginService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {

            @Override
            public void onSuccess(JSONObject json) {
                //保存用户信息
                JSONObject jsonObject = json.optJSONObject("item");
                User user = new User();
                user.fromWebJSON(jsonObject);
                userManager.save(user);
                String token = jsonObject.optString("token");
                EventBus.getDefault().post(new LoginAfterRegisterEvent(token));
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
            }
        });
        userLoginService.loginWithMobile(mobile, etPassword.getText().toString().trim());
    }


    /**
     * Uses the same validation and field values as requestRegister but sends a set-password
     * request; success only posts SetPasswordSuccessEvent and saves nothing.
     */
    public void requestSetPassword() {
        if (validBaseInfo()) {
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
                @Override
                public void onSuccess(JSONObject json) {
                    EventBus.getDefault().post(new SetPasswordSuccessEvent());
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                }
            });
            userLoginService.requestSetPassword(mobile, etValidCode.getText().toString().trim(), etPassword.getText().toString().trim());
        }
    }

    /**
     * Null or empty text gets the plain icon and any other text gets the highlighted one, so a
     * field holding only spaces counts as filled.
     */
    private void changeEditHintIcon(ImageView hintImage, int iconRes, int iconBlueRes, CharSequence text) {
        if (text == null || "".equals(text.toString())) {
            hintImage.setImageResource(iconRes);
        } else {
            hintImage.setImageResource(iconBlueRes);
        }
    }
}
