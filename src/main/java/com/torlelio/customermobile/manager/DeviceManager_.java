/*
 * Builds the one DeviceManager instance and wires its dependencies by hand. getInstance_ creates
 * it on the first call using the application context, so it never holds an activity. init_ then
 * sets the DeviceService singleton and the context field. The view notifier is set to null during
 * construction and restored afterwards, which keeps the bean out of any view setup the caller is
 * running.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;

import com.torlelio.customermobile.service.logic.DeviceService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceManager_
    extends DeviceManager
{

    private Context context_;
    private static DeviceManager_ instance_;

    private DeviceManager_(Context context) {
        context_ = context;
    }

    public static DeviceManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DeviceManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        deviceService = DeviceService_.getInstance_(context_);
        context = context_;
    }

}
