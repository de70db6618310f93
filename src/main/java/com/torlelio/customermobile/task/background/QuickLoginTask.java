/*
 * Drives a quick login by mobile number and verification code. A code request locks its button
 * behind a sixty-second countdown, and a login request saves the returned user and posts a
 * QuickLoginEvent. requestValidCode stores the mobile it sent the code to, and validBaseInfo
 * refuses the login if the field no longer matches it. Replies arrive through a
 * JsonHttpResponseHandler set on the shared UserLoginService just before each request. The text
 * watchers only swap the hint icons next to the two fields.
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
import com.torlelio.customermobile.event.QuickLoginEvent;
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
public class QuickLoginTask {
    @RootContext
    protected Context context;

    @Bean
    protected LoginUserManager userManager;
    @Bean
    protected UserLoginService userLoginService;
    @Bean
    UserService userLogicService;

    @ViewById
    EditText etQuickMobile;
    @ViewById
    EditText etValidCode;

    @ViewById
    LinearLayout layoutValidCode;

    @ViewById
    ImageView imgQuickMobile;
    @ViewById
    ImageView imgValidCode;

    @ViewById
    TextView tvValidCode;

    @StringRes(R.string.btn_get_valid_code)
    protected String BTN_STY_GET_VALID_CODE;
    @StringRes(R.string.error_mobile_changed)
    protected String ERROR_TIP_MOBILE_CHANGED;
    @StringRes(R.string.error_mobile_invalid)
    protected String ERROR_TIP_MOBILE_INVALID;
    @StringRes(R.string.error_valid_code_blank)
    protected String ERROR_TIP_VALID_CODE_BLANK;
    @StringRes(R.string.text_re_fetch)
    protected String TEXT_RE_FETCH;

    /**
     * Null until a code is requested; afterwards, the number the code was sent to.
     */
    protected String mobile;

    /**
     * 获取验证码倒计时使用的对象
     */
    private Handler countdownHandler = new Handler();

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
        }
    };

    //倒计时时间间隔
    private int COUNTDOWN_INTERVAL = 1000;

    //倒计时初始值
    private int COUNTDOWN_INIT = 60;

    //当前倒计时时间
    private int countdown = COUNTDOWN_INIT;

    @TextChange(R.id.etQuickMobile)
    protected void changeUserNameHintIcon(TextView tv, CharSequence text) {
        changeEditHintIcon(imgQuickMobile, R.drawable.icon_phone_normal, R.drawable.icon_phone_highlight, text);
    }

    @TextChange(R.id.etValidCode)
    protected void changeValidCodeHintIcon(TextView tv, CharSequence text) {
        changeEditHintIcon(imgValidCode, R.drawable.icon_valid_code_normal, R.drawable.icon_valid_code_highlight, text);
    }

    @Click(R.id.layoutValidCode)
    protected void onValidCodeLayoutClick() {
        requestValidCode();
    }

    private void changeEditHintIcon(ImageView hintImage, int iconRes, int iconBlueRes, CharSequence text) {
        // Any non-empty text, even spaces, picks the highlighted icon; null or empty text picks
        // the normal one.
        if (text != null && !"".equals(text.toString())) {
            hintImage.setImageResource(iconBlueRes);
        } else {
            hintImage.setImageResource(iconRes);
        }
    }

    /**
     * 验证登录信息是否有效、完整
     *
     * @return
     */
    private boolean validBaseInfo() {
        boolean valid = false;
        // Checks run in order, and only the first failure shows a toast. The mobile is measured
        // untrimmed here but trimmed in validCodeValid, so trailing spaces count toward the eleven
        // characters only at login.
        if (etQuickMobile.getText().toString().length() < 11) {
            Toast.makeText(context, ERROR_TIP_MOBILE_INVALID, Toast.LENGTH_SHORT).show();
        } else if (etValidCode.getText().toString().length() < 4) {
            Toast.makeText(context, ERROR_TIP_VALID_CODE_BLANK, Toast.LENGTH_SHORT).show();
        } else if (mobile != null && !mobile.equals(etQuickMobile.getText().toString())) {
            Toast.makeText(context, ERROR_TIP_MOBILE_CHANGED, Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validCodeValid() {
        boolean valid = false;
        if (etQuickMobile.getText().toString().trim().length() < 11) {
            Toast.makeText(context, ERROR_TIP_MOBILE_INVALID, Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private void enableReRequestValidCode() {
        tvValidCode.setEnabled(true);
        // Re-enables both the text and its clickable layout, which requestValidCode disabled.
        layoutValidCode.setClickable(true);
        tvValidCode.setText(R.string.btn_valid_code_count_down);
    }

    /**
     * 实时更新剩余获取验证码时间
     */
    protected void updateCountdownText() {
        StringBuffer text = new StringBuffer();
        // The post-decrement shows the value before lowering it: a start of 60 shows (60) down to
        // (0), 61 ticks a second apart, and at -1 the button is enabled again instead of
        // rescheduled.
        text.append(TEXT_RE_FETCH).append("(").append(countdown--).append(")");
        tvValidCode.setText(text.toString());
        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            enableReRequestValidCode();
        }
    }

    /**
     * 发送验证码后开始倒计时
     */
    protected void startCountdown() {
        // Resets to COUNTDOWN_INIT on each successful send, so a second send starts a full
        // countdown again.
        countdown = COUNTDOWN_INIT;
        updateCountdownText();
    }

    /**
     * 停止倒计时
     */
    protected void stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * 请求验证码
     */
    private void requestValidCode() {
        if (validCodeValid()) {
            // Disabled before the request so that further taps do nothing while it is pending;
            // each reply path below either re-enables it or starts the countdown.
            tvValidCode.setEnabled(false);
            layoutValidCode.setClickable(false);
            // Saved as typed, untrimmed, and later compared with the field in validBaseInfo.
            this.mobile = etQuickMobile.getText().toString();
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context) {
                @Override
                public void onSuccess(final JSONObject json) {
                    Toast.makeText(context, R.string.tip_valid_code_send_success, Toast.LENGTH_SHORT).show();
                    startCountdown();
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                    // A rejected or failed request re-enables the button at once, with no
                    // countdown.
                    enableReRequestValidCode();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    enableReRequestValidCode();
                }
            });
            userLoginService.getValidCodeForRegister(mobile);
        }
    }

    public void requestLogin() {
        if (validBaseInfo()) {
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {

                @Override
                public void onSuccess(JSONObject json) {
                    // The user is saved before the event is posted; token, needValid and hasPwd
                    // are not kept here and travel only in the QuickLoginEvent.
                    JSONObject jsonObject = json.optJSONObject("item");

                    User user = new User();
                    user.fromWebJSON(jsonObject);
                    userManager.save(user);

                    String token = jsonObject.optString("token");
                    boolean needValid = jsonObject.optBoolean("needValid");
                    int hasPassword = jsonObject.optInt("hasPwd");

                    EventBus.getDefault().post(new QuickLoginEvent(token, needValid, hasPassword));
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                }
            });

            // Uses the stored mobile when a code was requested, as validBaseInfo has checked that
            // they match; otherwise uses the field.
            userLoginService.requestQuickLogin(mobile != null ? mobile : etQuickMobile.getText().toString(),
                    etValidCode.getText().toString().trim());
        }
    }
}
