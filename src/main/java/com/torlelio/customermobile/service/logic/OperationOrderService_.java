/*
 * Builds an OperationOrderService for an Android context and fills its inherited fields: the
 * object ApplicationContext_.getInstance() returns, the login-user, user-service and device beans
 * got for that context, and the context itself.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;
import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class OperationOrderService_
        extends OperationOrderService {
    private Context context_;

    private OperationOrderService_(Context context) {
        context_ = context;
        // init_ reads context_, so it has to follow the assignment above.
        init_();
    }

    /**
     * A new instance on every call; nothing here is cached.
     */
    public static OperationOrderService_ getInstance_(Context context) {
        return new OperationOrderService_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userManager = LoginUserManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Refills every injected field from the new context, not only the context field.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
