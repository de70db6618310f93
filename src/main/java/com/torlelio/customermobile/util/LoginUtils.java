/*
 * isLogin and isLoggedIn ask UserService_ for the login flag, while getUser and getLoginUser read
 * the saved User from LoginUserManager_. Each pair is one call under two names, and the flag and
 * the user come from separate objects.
 */
package com.torlelio.customermobile.util;

import android.content.Context;

import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.logic.UserService_;

/**
 * Login state for the ui/ screens; it reads what the login flow stores through UserService and
 * LoginUserManager.
 */
public class LoginUtils {

    public static boolean isLogin(Context context) {
        return UserService_.getInstance_(context).isLogin();
    }

    public static boolean isLoggedIn(Context context) {
        return isLogin(context);
    }

    /**
     * The stored user, or null when none has been saved.
     */
    public static User getUser(Context context) {
        return LoginUserManager_.getInstance_(context).getUser();
    }

    public static User getLoginUser(Context context) {
        return getUser(context);
    }
}
