/*
 * Creates GiftService objects with dependencies from a context. Each getInstance_ call makes a new
 * object, and init_ assigns the inherited appContext, deviceManager, userService and userManager.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class GiftService_
    extends GiftService {
    private Context context_;

    private GiftService_(Context context) {
        context_ = context;
        init_();
    }

    public static GiftService_ getInstance_(Context context) {
        return new GiftService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
    }

    /**
     * Stores the new context and reruns init_, replacing all four dependencies with ones built
     * from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
