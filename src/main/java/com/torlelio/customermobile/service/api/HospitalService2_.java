/*
 * Builds HospitalService2 instances whose inherited dependencies come from the context passed in,
 * and can rewire them to another context.
 */
package com.torlelio.customermobile.service.api;

import android.content.Context;
import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class HospitalService2_
        extends HospitalService2 {
    private Context context_;

    private HospitalService2_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * No shared instance is kept: each call gives a new service with its own callback slot.
     */
    public static HospitalService2_ getInstance_(Context context) {
        return new HospitalService2_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userManager = LoginUserManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
    }

    /**
     * Swaps the context and fetches the managers again through init_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
