/*
 * Creates BannerService objects and wires them to a context. Each getInstance_ call makes a new
 * object, and init_ assigns the inherited appContext, userService, deviceManager and userManager
 * from that context.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class BannerService_
    extends BannerService {
    private Context context_;

    private BannerService_(Context context) {
        context_ = context;
        init_();
    }

    public static BannerService_ getInstance_(Context context) {
        return new BannerService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userService = UserService_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
    }

    /**
     * Swaps in a new context and reruns init_, so every dependency is rebuilt from it, not just
     * the stored context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
