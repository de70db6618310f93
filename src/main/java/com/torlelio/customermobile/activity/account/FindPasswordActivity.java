/*
 * Forgot-password screen: the confirm button calls RegisterTask.requestSetPassword, and a
 * SetPasswordSuccessEvent on the default EventBus closes the screen. The subscription lasts from
 * onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.account;

import android.os.Bundle;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.SetPasswordSuccessEvent;
import com.torlelio.customermobile.task.background.RegisterTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Forgot-password screen: mobile, verification code and a new password; closes itself when the
 * new password is saved.
 */
@EActivity(R.layout.activity_find_password)
public class FindPasswordActivity extends BaseActivity {

    @Bean
    RegisterTask registerTask;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_find_password);
    }

    @Click(R.id.btn_confirm)
    protected void onConfirmClick() {
        registerTask.requestSetPassword();
    }

    /**
     * EventBus calls this on the main thread because of the method name. Any
     * SetPasswordSuccessEvent posted while this activity is registered closes it, whoever posted
     * it.
     */
    public void onEventMainThread(SetPasswordSuccessEvent event) {
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered after super.onCreate. The matching unregister in onDestroy keeps the bus from
        // holding a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
