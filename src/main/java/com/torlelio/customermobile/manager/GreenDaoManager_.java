/*
 * Creates the single GreenDaoManager on the first call, bound to the application context. It then
 * fills the injected fields: the application object and the LoginUserManager singleton. The view
 * notifier is cleared while the instance is built and restored afterwards, so this setup is not
 * tied to any view the caller is building.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;

import com.torlelio.customermobile.ApplicationContext_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GreenDaoManager_
    extends GreenDaoManager
{

    private Context context_;
    private static GreenDaoManager_ instance_;

    private GreenDaoManager_(Context context) {
        context_ = context;
    }

    public static GreenDaoManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GreenDaoManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        applicationContext = ApplicationContext_.getInstance();
        loginUserManager = LoginUserManager_.getInstance_(context_);
    }

}
