/*
 * Exchanges a code for a user session: the reply's item object is turned into a User and saved
 * through the login user manager, and then a LoginEvent carrying the token and two account flags
 * is posted. Failures are shown as an alert on the calling screen.
 */
package com.torlelio.customermobile.task.background;

import android.app.Activity;
import android.content.Context;

import com.torlelio.customermobile.event.LoginEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.UserLoginService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.util.UIHelper;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class WxLoginTask {
    @RootContext
    Context context;
    @Bean
    UserLoginService userLoginService;
    @Bean
    protected LoginUserManager userManager;

    public void login(String code){
        userLoginService.setResponseHandler(new JsonHttpResponseHandler(context,
                true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                // Saving happens before the event is posted, so subscribers can read the stored
                // user.
                JSONObject json = data.optJSONObject("item");
                User user = new User();
                user.fromWebJSON(json);
                userManager.save(user);

                String token = json.optString("token");
                // Flags are true only for the value 1; 0 or a missing key gives false.
                boolean isNeedValid = json.optInt("needValid") == 1;
                boolean hasPwd = json.optInt("hasPwd") == 1;
                EventBus.getDefault().post(new LoginEvent(token, isNeedValid, hasPwd));
            }

            @Override
            public void onError(int code, String message, JSONObject json) {
                // The cast requires the root context to be an Activity.
                UIHelper.croutonAlert((Activity) context, message);
            }
        });
        userLoginService.login(code);
    }
}
