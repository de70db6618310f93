/*
 * Checks a password field, keeps its hint icon in step with the typed text, and sends the password
 * to UserLoginService as the quick-login password. The EditText and ImageView are injected from
 * the layout, so they must be bound before the text listener or requestSetQuickLoginPassword runs.
 * A request is sent only when validInfo passes. Success is reported as a SetPasswordSuccessEvent
 * on the default EventBus, and failure as a toast of the server's message.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.SetPasswordSuccessEvent;
import com.torlelio.customermobile.service.http.UserLoginService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EBean
public class SetPasswordTask {
    @Bean
    UserLoginService userLoginService;
    @RootContext
    Context context;
    @ViewById
    EditText etPassword;
    @ViewById
    ImageView imgPassword;

    /**
     * Checks the length of the untrimmed text, so only a completely empty field is rejected, with
     * an error toast.
     */
    private boolean validInfo() {
        boolean isValid = false;
        if (etPassword.getText().toString().length() == 0) {
            Toast.makeText(context, R.string.error_password_invalid, Toast.LENGTH_SHORT).show();
        }  else {
            isValid = true;
        }
        return isValid;
    }

    @TextChange(R.id.etPassword)
    protected void changePasswordHintIcon(TextView tv, CharSequence text) {
        changeEditHintIcon(imgPassword, R.drawable.icon_password_normal,
                R.drawable.icon_password_highlight, text);
    }

    private void changeEditHintIcon(ImageView hintImage, int iconRes, int iconBlueRes,
                                    CharSequence text) {
        // Null and empty text both count as empty. Deleting the last character gives "" and
        // restores the normal icon, while typing one character switches to the highlight icon.
        if (null == text || "".equals(text.toString())) {
            hintImage.setImageResource(iconRes);
        } else {
            hintImage.setImageResource(iconBlueRes);
        }
    }

    public void requestSetQuickLoginPassword(int userId) {
        // When validation fails no handler is set and no request is sent; the toast from validInfo
        // is the only feedback.
        if (validInfo()) {
            userLoginService.setResponseHandler(
                    new JsonHttpResponseHandler(context, true, true) {
                        @Override
                        public void onSuccess(JSONObject json) {
                            EventBus.getDefault().post(new SetPasswordSuccessEvent());
                        }

                        @Override
                        public void onError(int errorCode, String failDesc, JSONObject response) {
                            Toast.makeText(SetPasswordTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                        }
                    });
            // The text is trimmed just before sending, so leading and trailing spaces are not sent
            // to the service.
            userLoginService.requestSetQuickLoginPassword(userId, etPassword.getText().toString().trim());
        }
    }
}
