/*
 * Fills BaseHttpService's injected fields from a Context and hands out instances.
 */
package com.torlelio.customermobile.service.http.base;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class BaseHttpService_ extends BaseHttpService {

    private Context context_;

    private BaseHttpService_(Context context) {
        this.context_ = context;
        init_();
    }

    public static BaseHttpService_ getInstance_(Context context) {
        // Returns a new instance on every call, not a shared one, so each caller gets its own
        // client and handler.
        return new BaseHttpService_(context);
    }

    private void init_() {
        this.appContext = ApplicationContext_.getInstance();
        this.userService = UserService_.getInstance_(context_);
        this.userManager = LoginUserManager_.getInstance_(context_);
        this.deviceManager = DeviceManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        // Replaces the stored Context and re-runs init_, so all four injected collaborators are
        // looked up again.
        this.context_ = context;
        init_();
    }

}
