/*
 * Generated singleton wrapper for SendMessageTask. getInstance_ builds one instance on the
 * application context, injects its bean dependencies and then runs init, so the broadcast receiver
 * is registered once.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.Context;

import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.http.MediaService_;
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.service.logic.UserService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendMessageTask_
    extends SendMessageTask
{

    private Context context_;
    private static SendMessageTask_ instance_;

    private SendMessageTask_(Context context) {
        context_ = context;
    }

    public static SendMessageTask_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is cleared while the bean is built and then restored, so the
            // caller's notifier is unchanged afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SendMessageTask_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        sessionService = SessionService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        mediaService = MediaService_.getInstance_(context_);
        // Context and beans are assigned before init runs, because init reads context for
        // SharedPreferences and for receiver registration.
        context = context_;
        init();
    }

}
