/*
 * Subclass that builds the single application-wide LoginUserManager and injects its UserService.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;

import com.torlelio.customermobile.service.logic.UserService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * LoginUserManager的单例实现,负责注入userService
 */
public final class LoginUserManager_
    extends LoginUserManager
{

    private Context context_;

    private LoginUserManager_(Context context_) {
        this.context_ = context_;
    }

    private static LoginUserManager_ instance_;

    public static LoginUserManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the active OnViewChangedNotifier during construction and restores it
            // afterwards, so building the bean does not register with the caller's notifier. Only
            // the application context is kept, so no activity is held.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LoginUserManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
    }

}
