/*
 * Delivers the current user to subscribers as a UserInfoLoadedEvent, asking the server only when
 * the login manager holds no user.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.event.UserInfoLoadedEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.UserLoginService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class LoadUserInfoTask {
    @RootContext
    protected Context context;

    @Bean
    protected LoginUserManager userManager;

    @Bean
    protected UserLoginService userLoginService;

    /**
     * 加载当前用户信息
     */
    public void loadUserInfo() {
        User user = userManager.getUser();
        // With no stored user, the reply's item object is parsed into a new User, saved through
        // userManager so later calls take the cached branch, and then posted; this handler uses
        // the context-only constructor and does not override onError.
        if (user == null) {
            userLoginService.setResponseHandler(new JsonHttpResponseHandler(context) {
                @Override
                public void onSuccess(JSONObject response) {
                    JSONObject jsonObject = response.optJSONObject("item");
                    User user = new User();
                    user.fromWebJSON(jsonObject);
                    userManager.save(user);
                    notifyUserInfoLoaded(user);
                }
            });
            userLoginService.getUserInfo();
        }else {
            // A stored user is posted straight away, without any request.
            notifyUserInfoLoaded(user);
        }
    }

    private void notifyUserInfoLoaded(User user) {
        EventBus.getDefault().post(new UserInfoLoadedEvent(user));
    }
}
