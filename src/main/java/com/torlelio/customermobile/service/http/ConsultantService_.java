/*
 * Creates ConsultantService objects and fills their inherited appContext, userService, userManager
 * and deviceManager fields from the given context. Each getInstance_ call makes a new object.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class ConsultantService_
    extends ConsultantService {
    private Context context_;

    private ConsultantService_(Context context) {
        context_ = context;
        init_();
    }

    public static ConsultantService_ getInstance_(Context context) {
        return new ConsultantService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
    }

    /**
     * Stores the new context and reruns init_, so all four dependencies are rebuilt from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
