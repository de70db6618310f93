/*
 * Subclass that fills the injected fields of GeTuiPushReceiver on every broadcast: init_ gets the
 * notification service and the UserLoginService_ instance from the context before the base
 * onReceive runs.
 */
package com.torlelio.customermobile.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torlelio.customermobile.service.http.UserLoginService_;

public final class GeTuiPushReceiver_
    extends GeTuiPushReceiver
{

    private void init_(Context context) {
        notificationManager = ((NotificationManager) context.getSystemService("notification"));
        userLoginService = UserLoginService_.getInstance_(context);
    }

    public void onReceive(Context context, Intent intent) {
        init_(context);
        super.onReceive(context, intent);
    }
}
