/*
 * Drives the push receiver under Robolectric. It makes another package's activity the top task and
 * broadcasts a push whose JSON payload is sent as UTF-8 bytes. It then runs the main looper so the
 * receiver handles the broadcast. Last, it reads the posted notification back through the
 * NotificationManager shadow and unwraps its PendingIntent to check the target screen and the
 * order id.
 */
package com.torlelio.customermobile.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torlelio.customermobile.activity.order.AssessProxyOrderActivity_;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A Getui pass-through push (action 10001) that arrives while another app is on top becomes a
 * notification that opens the proxy-order assessment screen for the pushed order.
 */
@RunWith(RobolectricTestRunner.class)
public class GeTuiPushReceiverTest {

    @Test
    public void pushInBackgroundNotifiesWithTheAssessScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With one task whose top activity belongs to another package, the receiver sees the app
        // as not in the foreground, which is the case this test expects to end in a notification.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));

        Intent push = new Intent("com.igexin.sdk.action.APPID");
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"message\":\"Please rate\",\"order_id\":\"P-9\"}".getBytes("UTF-8"));
        app.sendBroadcast(push);
        // sendBroadcast only queues delivery on the main looper, so idling it runs the receiver
        // before the notification is looked up.
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification(49828235);
        assertNotNull(notification);
        // The shadow keeps the Intent the PendingIntent was built from, so its component and its
        // orderId extra, taken from the payload's order_id, can be checked.
        Intent target = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AssessProxyOrderActivity_.class.getName(), target.getComponent().getClassName());
        assertEquals("P-9", target.getStringExtra("orderId"));
    }
}
