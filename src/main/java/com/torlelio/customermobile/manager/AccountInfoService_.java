/*
 * Supplies AccountInfoService's dependencies: getInstance_ builds a new instance for a context,
 * and init_ fills userService and userManager from their own getInstance_ calls.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;

import com.torlelio.customermobile.service.logic.UserService_;

public final class AccountInfoService_
    extends AccountInfoService
{
    private Context context_;

    private AccountInfoService_(Context context) {
        context_ = context;
        init_();
    }

    public static AccountInfoService_ getInstance_(Context context) {
        return new AccountInfoService_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
    }

    /**
     * Runs init_ again, so both dependencies are fetched anew for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
