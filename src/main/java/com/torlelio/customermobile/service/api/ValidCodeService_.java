/*
 * Builds ValidCodeService instances with the application context and the login, user and device
 * managers filled in, and lets one move to another context.
 */
package com.torlelio.customermobile.service.api;

import android.content.Context;
import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class ValidCodeService_
        extends ValidCodeService {
    private Context context_;

    private ValidCodeService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new instance, so a callback set on one is not shared.
     */
    public static ValidCodeService_ getInstance_(Context context) {
        return new ValidCodeService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userManager = LoginUserManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
    }

    /**
     * Replaces context_ and reruns init_ so the managers follow the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
