/*
 * Collects a mobile number and validation code and hands them to ActivateTask, which either saves
 * a new number or changes the current user's number depending on the isRequestChangePhone extra.
 * The screen stays registered on the default EventBus from onCreate to onDestroy. An
 * ActivatePhoneEvent ends it with RESULT_OK and a NEED_UPDATE_USER flag for the caller.
 */
package com.torlelio.customermobile.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.ActivatePhoneEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.task.background.ActivateTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_activate_phone)
public class ActivatePhoneActivity extends BaseActivity {

    @ViewById
    protected EditText etMobile;

    @ViewById
    protected EditText etValidCode;

    @ViewById
    protected Button btnRequestValidCode;

    @ViewById
    protected Button btnConfirm;

    /**
     * Stays false when the starting intent carries no such extra, which makes confirm call
     * saveUserMobile; WXLoginActivity starts this screen with true.
     */
    @Extra
    boolean isRequestChangePhone;

    @Bean
    ActivateTask activateTask;

    @Bean
    LoginUserManager userManager;

    @AfterViews
    public void init() {
        enableBackButton();
        initTitle(R.string.title_activate_phone);
    }

    @TextChange({R.id.etMobile, R.id.etValidCode})
    protected void onTextChange() {
        // Confirm is enabled only while both fields hold at least one character, and emptying
        // either one disables it again.
        if (etMobile.length() > 0 && etValidCode.length() > 0) {
            btnConfirm.setClickable(true);
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setClickable(false);
        }
    }


    @Click(R.id.btnRequestValidCode)
    public void requestValidCode() {
        activateTask.requestValidCode();
    }

    @Click(R.id.btnConfirm)
    public void confirm() {

        if (!isRequestChangePhone) {
            activateTask.saveUserMobile();
        } else {
            // Needs userManager.getUser() to return a user, since its id picks the account whose
            // number is changed.
            activateTask.changeUserMobile(userManager.getUser().getId());
        }
    }

    /**
     * EventBus calls this on the main thread because of its name, and any ActivatePhoneEvent
     * posted while this screen is registered finishes it.
     */
    public void onEventMainThread(ActivatePhoneEvent event) {
        Intent intent = new Intent();
        intent.putExtra("NEED_UPDATE_USER", event.isNeedUpdateUser());
        setResult(RESULT_OK, intent);
        this.finish();

    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registering here and unregistering in onDestroy limit event delivery to this activity's
        // lifetime.
        EventBus.getDefault().register(this);

    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
