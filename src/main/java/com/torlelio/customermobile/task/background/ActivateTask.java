/*
 * Drives a phone-activation screen by validating the mobile number and verification code typed
 * into bound views. It asks UserLoginService for a code, either normally or by phone call, and
 * runs a 60-second countdown on the request button. It then saves or changes the user's mobile and
 * announces the outcome with ActivatePhoneEvent. State shared across calls is the mobile captured
 * when a code is requested, the countdown counter and the button's enabled state. View fields must
 * be bound before any public method runs. When a countdown ends, the button is usable again and a
 * clickable link offers the phone-call route, which reuses the same countdown.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.ActivatePhoneEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.UserLoginService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.service.logic.UserService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

/*
 * 在激活页面，对应的业务逻辑代码
 *
 * */
@EBean
public class ActivateTask {
    /**
     * 倒计时相关参数
     */
    private Handler countdownHandler = new Handler();
    /**
     * countdownHandler, built with the no-argument constructor, is tied to the Looper of the
     * thread that creates this object, so each tick runs there and touches the button from that
     * thread.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdownText();
        }
    };
    private int COUNTDOWN_INTERVAL = 1000;
    private int COUNTDOWN_INIT = 60;
    /**
     * Decremented after each tick is drawn, and reset to COUNTDOWN_INIT by startCountdown.
     */
    private int countdown = COUNTDOWN_INIT;

    /**
     * 输入验证码相关参数
     */    @StringRes(R.string.error_mobile_changed)
    protected String ERROR_TIP_MOBILE_CHANGED;
    @StringRes(R.string.error_valid_code_blank)
    protected String ERROR_TIP_VALID_CODE_BLANK;
    @StringRes(R.string.error_mobile_invalid)
    protected String ERROR_TIP_MOBILE_INVALID;

    @StringRes(R.string.text_re_fetch)
    protected String TEXT_RE_FETCH;
    @StringRes(R.string.btn_get_valid_code)
    protected String BTN_STY_GET_VALID_CODE;

    @RootContext
    protected Context context;
    @Bean
    protected LoginUserManager userManager;
    @Bean
    protected UserLoginService userLoginService;

    @Bean
    UserService userLogicService;
    @ViewById
    protected ImageView imgValidCode, imgMobile;
    @ViewById
    protected EditText etMobile, etValidCode;
    @ViewById
    TextView tvValidCodeViaPhone;
    @ViewById
    protected Button btnRequestValidCode;

    /* 设置验证的相关逻辑操作 */
    protected String mobile; //请求验证码之后，手机号码被赋值，从该手机号码获取验证码


    /**校验手机号码长度*/
    private boolean validCodeValid() {
        // Only the trimmed length is checked: 11 or more characters pass, and a 10-character entry
        // is rejected with a toast.
        if (etMobile.getText().toString().trim().length() < 11) {
            Toast.makeText(context, ERROR_TIP_MOBILE_INVALID, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**校验验证码长度，以及手机号码是否在获取验证码后被修改*/
    private boolean validBaseInfo() {
        // Codes under 4 characters are rejected first. The mobile check then compares the number
        // captured by the last code request with the current field text. That check is skipped
        // while no code has been requested, because mobile is still null.
        if (etValidCode.getText().toString().length() < 4) {
            Toast.makeText(context, ERROR_TIP_VALID_CODE_BLANK, Toast.LENGTH_SHORT).show();
            return false;
        } else if (mobile != null && !mobile.equals(etMobile.getText().toString())) {
            Toast.makeText(context, ERROR_TIP_MOBILE_CHANGED, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**设置重新获取验证码*/
    private void enableReRequestValidCode() {
        // Used after a finished countdown or a failed request; the label becomes the
        // btn_valid_code_count_down string.
        btnRequestValidCode.setEnabled(true);
        btnRequestValidCode.setClickable(true);
        btnRequestValidCode.setText(R.string.btn_valid_code_count_down);

    }
    /**倒计时的开始和结束*/
    protected void updateCountdownText() {
        StringBuffer text = new StringBuffer();
        // The value is shown before it is decremented. Starting from 60, the button shows 60, 59 …
        // 0 over 61 ticks one second apart. The tick that shows 0 leaves countdown at -1, which
        // ends the loop about 60 seconds after the start.
        text.append(TEXT_RE_FETCH).append("(").append(countdown--).append(")");
        btnRequestValidCode.setText(text.toString());
        if (countdown >= 0) {
            countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL);
        } else {
            // Once the counter is negative, no further tick is posted; the button is freed and the
            // phone-call link appears.
            enableReRequestValidCode();
            showValidCodeViaPhoneView();
        }
    }
    /**启动倒计时*/
    protected void startCountdown() {
        // Resetting first makes every new request start a full run, and the first tick is drawn at
        // once rather than after one second.
        countdown = COUNTDOWN_INIT;
        updateCountdownText();
    }
    /**停止倒计时*/
    protected void stopCountdown() {
        // Only pending ticks are removed; the button keeps its current enabled state and label.
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    /* 核心业务代码逻辑  */
    public void requestValidCode() {
        // Disabling the button before sending blocks a second tap while the request is in flight.
        // The mobile is captured untrimmed here; validBaseInfo later compares against it and it is
        // stored on the user.
        if (validCodeValid()) {
            btnRequestValidCode.setEnabled(false);
            btnRequestValidCode.setClickable(false);
            mobile = etMobile.getText().toString();
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context) {
                @Override
                public void onSuccess(JSONObject json) {
                    startCountdown(); //开始倒计时
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                    enableReRequestValidCode(); // 失败后可以重新获取验证码
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A transport failure shows no toast but still frees the button.
                    enableReRequestValidCode();
                }
            });
            userLoginService.requestValidCode(mobile);
        }
    }



    /**
     * Same flow as requestValidCode, but for a code delivered by phone call; it is reached only
     * from the clickable link shown after a countdown ends. On success a tip is toasted and the
     * countdown restarts.
     */
    private void requestValidCodeViaPhone() {
        if (validCodeValid()) {
            btnRequestValidCode.setEnabled(false);
            btnRequestValidCode.setClickable(false);
            mobile = etMobile.getText().toString();
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
                @Override
                public void onSuccess(JSONObject json) {
                    Toast.makeText(context, context.getString(R.string.tip_valid_code_via_phone), Toast.LENGTH_SHORT).show();
                    startCountdown();
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    enableReRequestValidCode();
                }
            });
            userLoginService.requestValidCodeViaPhone(mobile);
        }
    }

    public void saveUserMobile() {
        if (validBaseInfo()) {
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context) {
                @Override
                public void onSuccess(JSONObject json) {
                    // Only the trimmed code was sent, and the reply decides the event. With an
                    // item object, the user gets the captured mobile and the returned customerId
                    // (optInt gives 0 when absent), and true is posted. Without one, only the
                    // mobile is set and false is posted.
                    JSONObject jsonObject = json.optJSONObject("item");
                    if(jsonObject != null) {
                        Log.e("YIHU","jsonObject != null");
                        User user = userManager.getUser();
                        user.setMobile(mobile);
                        int customerId = jsonObject.optInt("customerId");
                        user.setId(customerId);
                        String unionId = jsonObject.optString("unionId");
                        EventBus.getDefault().post(new ActivatePhoneEvent(true));
                    } else {
                        Log.e("YIHU","jsonObject == null");
                        User user = userManager.getUser();
                        user.setMobile(mobile);
                        EventBus.getDefault().post(new ActivatePhoneEvent(false));
                    }
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                }
            });
            userLoginService.saveUserMobile(etValidCode.getText().toString().trim());
        }
    }

    /**
     * Sends the trimmed mobile, the trimmed code and customerId. On success, the user's mobile is
     * set to the value captured at code-request time, and false is always posted.
     */
    public void changeUserMobile(int customerId) {
        if (validBaseInfo()) {
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
                @Override
                public void onSuccess(JSONObject json) {
                    User user = userManager.getUser();
                    user.setMobile(mobile);
                    EventBus.getDefault().post(new ActivatePhoneEvent(false));
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
                }
            });
            userLoginService.changeUserMobile(etMobile.getText().toString().trim(),
                    etValidCode.getText().toString().trim(), customerId);
        }
    }

    @TextChange(R.id.etMobile)
    protected void changeUserNameHintIcon(TextView tv, CharSequence text) {
        changeEditHintIcon(imgMobile, R.drawable.icon_phone_normal, R.drawable.icon_phone_highlight, text);
    }

    @TextChange(R.id.etValidCode)
    protected void changeValidCodeHintIcon(TextView tv, CharSequence text) {
        changeEditHintIcon(imgValidCode, R.drawable.icon_password_normal, R.drawable.icon_password_highlight, text);
    }

    /**
     * Null or empty text selects the normal icon; any character, even a space, selects the
     * highlight icon.
     */
    private void changeEditHintIcon(ImageView hintImage, int iconRes, int iconBlueRes, CharSequence text) {
        // editText 水印图片的蓝色显示控制
        if (text == null || "".equals(text.toString())) {
            hintImage.setImageResource(iconRes);
        } else {
            hintImage.setImageResource(iconBlueRes);
        }
    }
    /*倒计时结束后显示通过语音电话获取验证码的入口*/
    private void showValidCodeViaPhoneView() {
        try {
            String tipsStr = context.getResources().getString(R.string.text_valid_code_via_phone);
            SpannableString ss = new SpannableString(tipsStr);
            // The clickable span runs from character 12 to the end of the tip string, so only that
            // tail reacts to taps and is drawn green without underline. A string shorter than 12
            // characters makes setSpan throw, and the catch leaves the view unchanged.
            ss.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.green));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    requestValidCodeViaPhone();
                }
            }, 12, tipsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A zero highlight colour stops a tap from tinting the text. LinkMovementMethod is
            // what routes touches to the ClickableSpan; without it onClick would not fire.
            tvValidCodeViaPhone.setHighlightColor(0);
            tvValidCodeViaPhone.setText(ss);
            tvValidCodeViaPhone.setMovementMethod(LinkMovementMethod.getInstance());
            tvValidCodeViaPhone.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }
}
