/*
 * Builds a VideoRecorder for an Android context and fills its inherited fields: the object
 * ApplicationContext_.getInstance() returns, the device, user-service and login-user beans got for
 * that context, and the context itself. rebind swaps the context and refills every one of those
 * fields.
 */
package com.torlelio.customermobile.manager.record;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class VideoRecorder_
    extends VideoRecorder
{
    private Context context_;

    private VideoRecorder_(Context context) {
        context_ = context;
        // init_ reads context_, so it has to run after the assignment above.
        init_();
    }

    /**
     * Builds a new instance on every call, so two callers never share one recorder.
     */
    public static VideoRecorder_ getInstance_(Context context) {
        return new VideoRecorder_(context);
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
