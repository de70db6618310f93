/*
 * Validates the mobile and code fields of a login form and sends the login request. The edit texts
 * and hint icons are bound from the host's views, and typing in either field swaps its icon
 * between a normal and a highlighted image. requestLogin checks the inputs, toasting a message on
 * the first failure, then installs a response handler on userLoginService and logs in with the
 * trimmed mobile and code. On success the user is saved and a LoginEvent carrying the token and
 * two flags is posted to the default EventBus.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.LoginEvent;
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
import org.json.JSONObject;

@EBean
public class LoginTask {
    @RootContext
    protected Context context;

    @Bean
    protected LoginUserManager userManager;

    @Bean
    protected UserLoginService userLoginService;

    @StringRes(R.string.error_valid_code_blank)
    protected String ERROR_TIP_VALID_CODE_BLANK;
    @StringRes(R.string.error_mobile_changed)
    protected String ERROR_TIP_MOBILE_CHANGED;
    @StringRes(R.string.btn_get_valid_code)
    protected String BTN_STY_GET_VALID_CODE;
    @StringRes(R.string.text_re_fetch)
    protected String TEXT_RE_FETCH;
    @StringRes(R.string.error_mobile_invalid)
    protected String ERROR_TIP_MOBILE_INVALID;

    @ViewById
    protected EditText etMobile;

    @ViewById
    protected Button btnRequestValidCode;

    @ViewById
    protected EditText etPassword;

    @ViewById
    protected ImageView imgMobile;

    @ViewById
    protected ImageView imgPassword;

    @ViewById
    TextView tvValidCodeViaPhone;

    @Bean
    UserService userLogicService;

    /**
     * When null, validBaseInfo skips the changed-mobile check entirely.
     */
    protected String mobile;//用于校验输入的手机号是否已改变


    /**
     * Passes when the trimmed mobile text has at least 11 characters; only length is checked, so
     * "12345 " trims to 5 characters and fails with ERROR_TIP_MOBILE_INVALID, while any text of 11
     * or more characters passes.
     */
    private boolean validCodeValid() {
        // 必须输入电话
        if (etMobile.getText().toString().trim().length() < 11) {
            Toast.makeText(context, ERROR_TIP_MOBILE_INVALID, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean validBaseInfo() {
        // The code length is counted without trimming, so "12 " (length 3) fails while "123 "
        // (length 4) passes, even though requestLogin later sends the trimmed "123".
        if (etPassword.getText().toString().length() < 4) {
            Toast.makeText(context, ERROR_TIP_VALID_CODE_BLANK, Toast.LENGTH_SHORT).show();
        } else if (mobile != null && !mobile.equals(etMobile.getText().toString())) {
            Toast.makeText(context, ERROR_TIP_MOBILE_CHANGED, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private void enableReRequestValidCode() {
        btnRequestValidCode.setEnabled(true);
        btnRequestValidCode.setClickable(true);
        btnRequestValidCode.setText(R.string.btn_valid_code_count_down);
    }

    /**
     * 手机号编辑框改变时触发，主要用来改变输入提示图标
     *
     * @param tv   phone
     * @param text content
     */
    @TextChange(R.id.etMobile)
    protected void changeUserNameHintIcon(TextView tv, CharSequence text) {
        // Keeps the phone icon highlighted while the field holds any text.
        changeEditHintIcon(imgMobile, R.drawable.icon_phone_normal, R.drawable.icon_phone_highlight, text);
    }

    /**
     * 验证码编辑框改变时触发，主要用来改变输入提示图标
     *
     * @param tv   password
     * @param text content
     */
    @TextChange(R.id.etPassword)
    protected void changeValidCodeHintIcon(TextView tv, CharSequence text) {
        changeEditHintIcon(imgPassword, R.drawable.icon_password_normal, R.drawable.icon_password_highlight, text);
    }

    /**
     * 尝试登录
     */
    public void requestLogin() {
        // The mobile length and then the password (validBaseInfo, with its message) gate the request.
        if (validCodeValid() && validBaseInfo()) {
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
                @Override
                public void onSuccess(JSONObject response) {
                    // The reply's item object feeds both the saved User and the token and flags
                    // read below.
                    JSONObject jsonObject = response.optJSONObject("item");
                    User user = new User();
                    user.fromWebJSON(jsonObject);
                    userManager.save(user);
                    String token = jsonObject.optString("token");
                    boolean needValid = jsonObject.optInt("needValid") == 1;//1表示需要验证
                    // Any value other than 1, including a missing key, which optInt reads as 0,
                    // gives false; needValid above is decoded the same way.
                    boolean hasPwd = jsonObject.optInt("hasPwd") == 1;
                    EventBus.getDefault().post(new LoginEvent(token, needValid, hasPwd));
                }

                @Override
                public void onError(int errorCode, String failDesc, JSONObject response) {
                    Toast.makeText(context,failDesc,Toast.LENGTH_SHORT).show();
                }
            });
            // Sent only after the handler above is in place on the shared service.
            userLoginService.loginWithMobile(etMobile.getText().toString().trim(), etPassword.getText().toString().trim());
        }
    }

    private void changeEditHintIcon(ImageView hintImage,
                                    int iconRes,
                                    int iconBlueRes,
                                    CharSequence text) {
        // Null or empty text selects the normal icon; anything else, even whitespace only, selects
        // the highlighted one.
        if (text == null || "".equals(text.toString())) {
            hintImage.setImageResource(iconRes);
        } else {
            hintImage.setImageResource(iconBlueRes);
        }
    }

}
