/*
 * Builds MediaService objects, a new one per getInstance_ call, and has init_ set the inherited
 * appContext, userService, userManager and deviceManager. userManager supplies the auth token for
 * the uploads.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class MediaService_
    extends MediaService {
    private Context context_;

    private MediaService_(Context context) {
        context_ = context;
        init_();
    }

    public static MediaService_ getInstance_(Context context) {
        return new MediaService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
    }

    /**
     * Replaces the context and rebuilds every dependency through init_, including the auth-token
     * source.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
