/*
 * Keeps the XMPP chat connection alive on a repeating alarm. Each start reloads the saved failure
 * count and posts one message to a background handler thread. That handler reconnects,
 * re-registers the message interceptor and listener, logs in with the stored token and user,
 * schedules the next wake-up and stops the service. The static lastActiveTime, which the handler
 * stamps, lets startServiceInstance skip a start while the last run is under five minutes old.
 */
package com.torlelio.customermobile.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.YiHuLog;
import com.torlelio.customermobile.asmack.listener.MessageInterceptor;
import com.torlelio.customermobile.asmack.listener.MessageListener;
import com.torlelio.customermobile.asmack.service.XmppConnection;
import com.torlelio.customermobile.asmack.service.XmppService;
import com.torlelio.customermobile.model.User;

import org.jivesoftware.smack.filter.PacketTypeFilter;

public class SmackService extends Service {

    /**
     * Static, so it keeps the last context passed to startServiceInstance for as long as the class
     * is loaded.
     */
    private static Context context;
    /**
     * Wall-clock time of the last handler run, shared by every instance. Zero means no run yet, so
     * the first check always finds it stale and starts the service.
     */
    private static long lastActiveTime = 0;

    /**
     * A run stamped 4 minutes ago makes this a no-op, while one stamped 6 minutes ago starts the
     * service.
     */
    public static void startServiceInstance(Context con) {

        context = con;
        if (!isServiceRunning(context)) {
            Intent intent = new Intent(context, SmackService.class);
            context.startService(intent);
        }
    }

    // Treated as running if it was active within the last five minutes
    private static boolean isServiceRunning(Context context) {

        // The window is 1000 * 60 * 5 = 300000 ms and includes the boundary.
        return (System.currentTimeMillis() - lastActiveTime) <= 1000 * 60 * 5 ? true : false;
    }


    /**
     * Preference key under which failedTime carries over between service instances: it is read in
     * onStartCommand and written in onDestroy.
     */
    private static final String FAILED_TIME = "failedNewsTime";
    private final long normalInterval = 3 * 60 * 1000;
    private final long errorInterval = 3 * 60 * 1000;
    private final long giveupInterval = 3 * 60 * 1000;
    private final int MAX_FAILED_TIME = 1;
    /**
     * Counts runs that ended without a connection. A failure at 0 makes it 1, and the next failure
     * finds it at MAX_FAILED_TIME and resets it to 0, so it alternates.
     */
    private int failedTime = 0;
    /**
     * The only message code the worker handler acts on. Any other code is ignored.
     */
    private static final int MSG_ID = 777;
    private SharedPreferences sharedPre;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the looper drops any message still queued for the handler.
        workerThread.quit();
        // commit writes synchronously. sharedPre is only assigned in onStartCommand, so this
        // relies on at least one start having happened.
        sharedPre.edit().putInt(FAILED_TIME, failedTime).commit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The preferences are reopened on every start, and the handler reads token and user from
        // this same file.
        sharedPre = getSharedPreferences("CustomerMobile_User", Context.MODE_PRIVATE);
        failedTime = sharedPre.getInt(FAILED_TIME, 0);
        // The work is posted to the handler rather than done inline, so it runs on a background
        // looper after onStartCommand returns.
        handler.sendEmptyMessage(MSG_ID);
        // START_STICKY asks the system to recreate the service if its process is killed while it
        // is started.
        return START_STICKY;
    }

    /**
     * Field initialisers run in textual order, so this thread is started before handler below asks
     * for its looper. Declaring it after handler would make that call throw a
     * NullPointerException.
     */
    private final HandlerThread workerThread = createWorkerThread();

    private static HandlerThread createWorkerThread() {
        HandlerThread thread = new HandlerThread("SmackService");
        thread.start();
        return thread;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(workerThread.getLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_ID) {
                // Stamped before the work starts, so a run in progress already counts as active
                // for isServiceRunning.
                lastActiveTime = System.currentTimeMillis();
                // A live connection is closed and rebuilt through autoConnect. The old interceptor
                // and listener are removed first, while getConnection still returns the old
                // connection.
                if (XmppConnection.getCurrentConnection() == null || !XmppConnection.isConnected()) {
                    initInterceptorAndListener();
                } else {
                    clearInterceptorAndListener();
                    XmppConnection.closeConnection();
                    XmppConnection.autoConnect();
                    initInterceptorAndListener();
                }
                if (XmppConnection.isConnected()) {
                    // Login needs a non-empty token and a stored user. The account is "0_" plus
                    // the user id, so id 42 gives 0_42.
                    String authCode = sharedPre.getString("token", "");
                    if (authCode != null && authCode.length() > 0){
                        String userJson = sharedPre.getString("user", null);
                        if (userJson != null){
                            User user = User.fromLocalJSONString(userJson);
                            String account = "0_" + user.getId();
                            boolean result = XmppService.login(account, authCode);
                            if (result) { // 登录成功
                                YiHuLog.log("login-success");
                            }
                        }
                    }
                }
                // Connection state is checked again after the login attempt. Every branch
                // schedules the next alarm at normalInterval, three minutes.
                if (!XmppConnection.isConnected()) {
                    if (failedTime >= MAX_FAILED_TIME) {
                        failedTime = 0;
                        putNewWakeUpSmack(normalInterval);
                    } else {
                        failedTime++;
                        putNewWakeUpSmack(normalInterval);
                    }
                } else {
                    putNewWakeUpSmack(normalInterval);
                }
                // The service stops after each run, and the alarm set above starts it again.
                stopSelf();
            }
        }

    };

    /**
     * Sets a one-shot alarm on the elapsed-realtime clock that wakes the device and starts this
     * service. For example, 180000 fires three minutes from now.
     */
    public void putNewWakeUpSmack(final long timeInterval) {

        AlarmManager alm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // Request code 0, flags 0 and an identical intent give a matching PendingIntent on each
        // call, so set replaces the pending alarm rather than adding a second one.
        PendingIntent pi = PendingIntent.getService(this, 0,
                new Intent("test", null, this, SmackService.class), 0);
        alm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval, pi);
    }

    /**
     * Fresh objects are stored in ApplicationContext's static fields so that
     * clearInterceptorAndListener can later find and remove them. Both are filtered to Message
     * packets.
     */
    public void initInterceptorAndListener() {

        ApplicationContext.mMessageInterceptor = new MessageInterceptor();
        ApplicationContext.mMessageListener = new MessageListener();

        XmppConnection.getConnection().addPacketInterceptor(ApplicationContext.mMessageInterceptor, new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
        XmppConnection.getConnection().addPacketListener(ApplicationContext.mMessageListener, new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
    }

    /**
     * Only detaches the handlers; the ApplicationContext references stay set.
     */
    public void clearInterceptorAndListener() {
        if (ApplicationContext.mMessageInterceptor != null) {
            XmppConnection.getConnection().removePacketInterceptor(ApplicationContext.mMessageInterceptor);
        }
        if (ApplicationContext.mMessageListener != null) {
            XmppConnection.getConnection().removePacketListener(ApplicationContext.mMessageListener);
        }
    }
}
