/*
 * Creates RegistrationService objects for a Context, and nothing is cached: getInstance_
 * constructs anew each time. init_ runs in the constructor and again in rebind after the stored
 * context changes. It refreshes the four inherited collaborators, taking appContext without a
 * context and the managers and user service with the current one.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class RegistrationService_ extends RegistrationService {
    private Context context_;

    private RegistrationService_(Context context) {
        context_ = context;
        init_();
    }

    public static RegistrationService_ getInstance_(Context context) {
        return new RegistrationService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userManager = LoginUserManager_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
