/*
 * Logs the user out whenever the local broadcast "com.torlelio.customermobile.message.in.conflict"
 * arrives. As an app-wide singleton, init runs once after injection and registers the receiver.
 * userService and userManager are therefore already injected when onReceive uses them.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.event.SmackConflictEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.service.logic.UserService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class ReceiveConflictMessageTask {

    @RootContext
    Context context;

    @Bean
    UserService userService;

    @Bean
    LoginUserManager userManager;

    private ConflictMessageReceiver conflictMessageReceiver;

    @AfterInject
    void init() {
        conflictMessageReceiver = new ConflictMessageReceiver();
        IntentFilter conflictIntentFilter = new IntentFilter("com.torlelio.customermobile.message.in.conflict");
        // LocalBroadcastManager delivers only broadcasts sent within this app process, so the
        // conflict signal must come from local code.
        LocalBroadcastManager.getInstance(context).registerReceiver(conflictMessageReceiver, conflictIntentFilter);
    }

    private class ConflictMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            //账号在别处登录了
            userService.logout();
            // Both logouts and the cookie clear return before the event is posted, so the event is
            // always the last step.
            userManager.logout();

            ApplicationContext.clearCookie();
            //发送冲突事件
            EventBus.getDefault().post(new SmackConflictEvent());
        }
    }
}
