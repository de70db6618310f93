/*
 * Creates ContactsLoader objects, a new one for every getInstance_ call. init_ fills the inherited
 * appContext, userManager, userService and deviceManager and then sets context, which every
 * JsonCallback receives. rebind repeats all of this for a new Context and replaces each field.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;
import com.torlelio.customermobile.ApplicationContext_;
import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;

public final class ContactsLoader_
        extends ContactsLoader {
    private Context context_;

    private ContactsLoader_(Context context) {
        context_ = context;
        init_();
    }

    public static ContactsLoader_ getInstance_(Context context) {
        return new ContactsLoader_(context);
    }

    private void init_() {
        appContext = ApplicationContext_.getInstance();
        userManager = LoginUserManager_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        deviceManager = DeviceManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
