/*
 * Posts a status-bar notice titled "系统公告" showing the given icon and text, with default sound and
 * vibration. Every call uses notification id 0, so each notice replaces the one before.
 */
package com.torlelio.customermobile.asmack.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotiUtil {

    public static void setNotiType(Context context, int iconId, String note) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wraps an Intent that names no component, with request code 0 and no flags.
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification myNoti = new Notification();
        //设置状态栏的通知图标
        myNoti.icon = iconId;
        //设置通知在状态栏显示的内容
        myNoti.tickerText = note;
        //设置通知发生时同时发生声音
        myNoti.defaults = Notification.DEFAULT_SOUND;
        //设置通知时振动
        myNoti.defaults |= Notification.DEFAULT_VIBRATE;
        //设置通知消息及打开方式
        myNoti.setLatestEventInfo(context, "系统公告", note, appIntent);
        //发送通知
        mNotificationManager.notify(0, myNoti);
    }
}
