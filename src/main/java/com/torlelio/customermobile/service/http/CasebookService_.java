/*
 * Builds CasebookService objects from a context. Each getInstance_ call returns a new object, and
 * init_ sets appContext, userService, deviceManager and userManager. userManager supplies the auth
 * token that the image upload puts in its URL.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class CasebookService_
    extends CasebookService {
    private Context context_;

    private CasebookService_(Context context) {
        context_ = context;
        init_();
    }

    public static CasebookService_ getInstance_(Context context) {
        return new CasebookService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userManager = LoginUserManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
    }

    /**
     * Replaces the context and then every dependency through init_, so the token source follows
     * the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
