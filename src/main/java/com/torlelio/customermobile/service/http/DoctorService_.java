/*
 * Builds DoctorService objects, one new instance per getInstance_ call, and has init_ fill the
 * inherited appContext, userManager, deviceManager and userService fields from the given context.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class DoctorService_
    extends DoctorService {
    private Context context_;

    private DoctorService_(Context context) {
        context_ = context;
        init_();
    }

    public static DoctorService_ getInstance_(Context context) {
        return new DoctorService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userManager = LoginUserManager_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
    }

    /**
     * Use when the context changes: it replaces the context and every dependency set by init_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
