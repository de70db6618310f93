/*
 * Subclass of WxLoginTask that fills the login service, user manager and root context from one
 * Context; rebind points all three at a new Context by rerunning the same setup.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.http.UserLoginService_;

public final class WxLoginTask_
    extends WxLoginTask
{

    private Context context_;

    private WxLoginTask_(Context context) {
        context_ = context;
        init_();
    }

    public static WxLoginTask_ getInstance_(Context context) {
        return new WxLoginTask_(context);
    }

    private void init_() {
        userLoginService = UserLoginService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
