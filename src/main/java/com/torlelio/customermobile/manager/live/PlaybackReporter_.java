/*
 * Generated subclass that wires BaseHttpService's collaborators and the root context from the
 * context given to getInstance_. rebind repeats this for a new context, replacing those objects.
 * Each getInstance_ call creates a new reporter with its own timer.
 */
package com.torlelio.customermobile.manager.live;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class PlaybackReporter_
    extends PlaybackReporter
{
    private Context context_;

    private PlaybackReporter_(Context context) {
        context_ = context;
        init_();
    }

    public static PlaybackReporter_ getInstance_(Context context) {
        return new PlaybackReporter_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        deviceManager = DeviceManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        userManager = LoginUserManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
