/*
 * Password-setting screen for the logged-in user. Confirm sends the current user's id to
 * SetPasswordTask.requestSetQuickLoginPassword. A SetPasswordSuccessEvent on the default EventBus
 * then makes the screen return RESULT_OK and close. The bus subscription lasts from onCreate to
 * onDestroy.
 */
package com.torlelio.customermobile.activity.account;

import android.os.Bundle;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.SetPasswordSuccessEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.task.background.SetPasswordTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Sets a password for an account that has none yet (after quick or WeChat login) and returns
 * RESULT_OK once the server accepts it.
 */
@EActivity(R.layout.activity_set_password)
public class SetPasswordActivity extends BaseActivity {

    @Extra
    String mobile;

    @Extra
    String code;

    @Bean
    SetPasswordTask setPasswordTask;

    @Bean
    LoginUserManager userManager;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_set_password);
    }

    @Click(R.id.btn_confirm)
    protected void onConfirmClick() {
        // Requires a user in LoginUserManager; if getUser() returns null, this line throws.
        setPasswordTask.requestSetQuickLoginPassword(userManager.getUser().getId());
    }

    /**
     * Any SetPasswordSuccessEvent posted while registered ends this screen. Leaving with back
     * instead returns the default RESULT_CANCELED.
     */
    public void onEventMainThread(SetPasswordSuccessEvent event) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so events reach only a
        // live screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
