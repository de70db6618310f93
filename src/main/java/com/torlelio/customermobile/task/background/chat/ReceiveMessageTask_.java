/*
 * Provides one shared ReceiveMessageTask per process, created on first request and then reused,
 * with its user manager, session service, user service and context filled in before the base
 * class's init runs.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.Context;

import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.service.logic.UserService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReceiveMessageTask_
    extends ReceiveMessageTask
{

    private static ReceiveMessageTask_ instance_;
    private Context context_;

    private ReceiveMessageTask_(Context context) {
        context_ = context;
    }

    public static ReceiveMessageTask_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set aside during construction and restored afterwards,
            // so init_ runs with no notifier in place.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, not the caller's context.
            instance_ = new ReceiveMessageTask_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        userManager = LoginUserManager_.getInstance_(context_);
        sessionService = SessionService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        context = context_;
        // init runs only after all four fields are assigned.
        init();
    }

}
