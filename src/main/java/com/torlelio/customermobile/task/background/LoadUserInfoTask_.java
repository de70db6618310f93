/*
 * Subclass of LoadUserInfoTask that supplies its context, a LoginUserManager_ and a
 * UserLoginService_ through init_. getInstance_ makes a new object on each call, and rebind points
 * it at a new context and fetches both dependencies again.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.http.UserLoginService_;

public final class LoadUserInfoTask_
    extends LoadUserInfoTask
{

    private Context context_;

    private LoadUserInfoTask_(Context context) {
        context_ = context;
        init_();
    }

    public static LoadUserInfoTask_ getInstance_(Context context) {
        return new LoadUserInfoTask_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        userManager = LoginUserManager_.getInstance_(context_);
        userLoginService = UserLoginService_.getInstance_(context_);
        context = context_;
    }

}
