/*
 * Builds AccountService objects with their collaborators set from an Android context. getInstance_
 * creates a new object on every call, and init_ fills the inherited appContext, deviceManager,
 * userService and userManager fields.
 */
package com.torlelio.customermobile.service.http;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class AccountService_
    extends AccountService {
    private Context context_;

    private AccountService_(Context context) {
        context_ = context;
        init_();
    }

    public static AccountService_ getInstance_(Context context) {
        return new AccountService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
    }

    /**
     * Use after the context changes. It replaces the context and rebuilds all four dependencies
     * from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
