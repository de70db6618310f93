/*
 * Creates LoginChecker objects, a new one per getInstance_ call. init_ gives each a UserService
 * for its Context, and rebind replaces that UserService for a new one.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

public final class LoginChecker_
        extends LoginChecker {
    private Context context_;

    private LoginChecker_(Context context) {
        context_ = context;
        init_();
    }

    public static LoginChecker_ getInstance_(Context context) {
        return new LoginChecker_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
