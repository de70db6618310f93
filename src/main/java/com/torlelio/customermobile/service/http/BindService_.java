/*
 * Supplies BindService objects with dependencies taken from a context. getInstance_ returns a new
 * object per call, and init_ sets the inherited appContext, deviceManager, userService and
 * userManager.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class BindService_
    extends BindService {
    private Context context_;

    private BindService_(Context context) {
        context_ = context;
        init_();
    }

    public static BindService_ getInstance_(Context context) {
        return new BindService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
    }

    /**
     * After a context change, this stores the new context and rebuilds all four dependencies
     * through init_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
