/*
 * Creates a GeeTestService for a Context and fills the collaborator fields it inherits; it binds
 * no views.
 */
package com.torlelio.customermobile.network.api;

import android.content.Context;
import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class GeeTestService_
        extends GeeTestService {
    private Context context_;

    private GeeTestService_(Context context) {
        context_ = context;
        init_();
    }

    public static GeeTestService_ getInstance_(Context context) {
        return new GeeTestService_(context);
    }

    /**
     * The managers and service that take a Context get context_, which is set before init_ is
     * called.
     */
    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userManager = LoginUserManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the Context and fetches the collaborators again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
