/*
 * Handles push broadcasts whose extras carry an int action code: code 10001 brings a JSON payload
 * about an order, and code 10002 brings a client id. If the app is in the background, an order
 * payload raises a system notification that opens AssessProxyOrderActivity_. If the app is in
 * front, the payload is posted on the default EventBus as an AssessProxyOrderEvent instead. A
 * client id is sent to the server through UserLoginService. Both collaborators are fields left
 * unset here and filled by GeTuiPushReceiver_ before each onReceive runs.
 */
package com.torlelio.customermobile.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.YiHuLog;
import com.torlelio.customermobile.activity.order.AssessProxyOrderActivity_;
import com.torlelio.customermobile.event.AssessProxyOrderEvent;
import com.torlelio.customermobile.service.http.UserLoginService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.util.AppUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.SystemService;
import org.json.JSONException;
import org.json.JSONObject;

@EReceiver
public class GeTuiPushReceiver extends BroadcastReceiver {
    /**
     * Filled by GeTuiPushReceiver_.init_ before the base onReceive runs, like userLoginService
     * below; only createNotification uses it.
     */
    @SystemService
    NotificationManager notificationManager;

    @Bean
    UserLoginService userLoginService;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The int action code selects the branch; codes other than 10001 and 10002 are ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // Decoded with the platform default charset and expected to be a JSON object
                    // with message and order_id keys.
                    String data = new String(payload);

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString returns an empty string for a missing key, so content and
                        // orderId are never null.
                        String content = jsonObject.optString("message");

                        String orderId = jsonObject.optString("order_id");

                        // Background: the user gets a notification to tap. Foreground:
                        // AssessProxyOrderEvent subscribers handle the order at once and no
                        // notification is shown.
                        if (AppUtils.isApplicationBroughtToBackground(context)) {
                            createNotification(context, content, orderId);
                        } else {
                            EventBus.getDefault().post(new AssessProxyOrderEvent(orderId));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Logged even when parsing failed, so a malformed payload still reaches the
                    // log.
                    YiHuLog.log(data);
                }

                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");

                // The handler is installed before pushClientId is called; its onSuccess is empty,
                // so a successful reply is ignored.
                userLoginService.setResponseHandler(new JsonHttpResponseHandler(context) {
                    @Override
                    public void onSuccess(JSONObject json) {
                    }
                });

                userLoginService.pushClientId(cid);
                break;
            default:
                break;
        }
    }

    protected void createNotification(Context context, String content, String orderId) {
        Intent notificationIntent = new Intent(context, AssessProxyOrderActivity_.class);
        
        // With SINGLE_TOP and CLEAR_TOP, an existing instance of the activity is brought forward
        // and given this intent instead of a new one being stacked.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.setAction("com.torlelio.customermobile.activity.order.AssessProxyOrderActivity.FROMALERT");

        notificationIntent.putExtra("orderId", orderId);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the latest
        // orderId, so tapping always opens the newest order.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(false)
                .setContentTitle(context.getString(R.string.title_notification))
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.icon48)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setWhen(0);

        Notification notification;
        // setPriority and build exist only from Jelly Bean on, so older devices use
        // getNotification with default priority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            builder.setPriority(Notification.PRIORITY_MAX);
            notification = builder.build();
        }

        // A fixed id means each new order notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(49828235, notification);
    }
}
