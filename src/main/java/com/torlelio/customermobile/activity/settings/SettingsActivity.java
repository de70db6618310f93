/*
 * Settings screen with a confirmed logout, an about page and a phone-change flow. Logout ends the
 * user session and local login state, clears cookies, closes the XMPP connection and turns off
 * push. It then posts an event so registered subscribers refresh, and returns to MainTabActivity_
 * on position 0. The phone change runs for a result under request code 10004 and shows a toast
 * only on success.
 */
package com.torlelio.customermobile.activity.settings;

import android.content.Intent;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.account.ActivatePhoneActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.asmack.service.XmppConnection;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.service.logic.UserService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {
    @Bean
    UserService logicUserService;
    @Bean
    LoginUserManager loginUserManager;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_settings);
    }

    /**
     * The row and the button share this handler. Nothing is torn down until the dialog's confirm
     * button is pressed.
     */
    @Click({R.id.layout_logout, R.id.button_logout})
    public void onLogoutClick() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTipContent(getString(R.string.tip_logout));
        dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                logout();
            }
        });
        dialog.getDialog().show();
    }

    @Click(R.id.layout_about_us)
    protected void onAboutUsClick() {
        AboutUsActivity_.intent(this).start();
    }

    @Click(R.id.layout_change)
    protected void onChangePhoneClick() {
        ActivatePhoneActivity_.intent(this).isRequestChangePhone(true).startForResult(10004);
    }

    /**
     * The steps run in this order on the calling thread. The event is posted before
     * MainTabActivity_ is started, so subscribers are told about the logout before the navigation
     * happens.
     */
    private void logout() {
        logicUserService.logout();
        loginUserManager.logout();
        ApplicationContext.clearCookie();
        XmppConnection.closeConnection();

        PushManager.getInstance().turnOffPush(getApplicationContext());

        EventBus.getDefault().post(new UpdateMainTabFragementEvent());

        // This activity is not finished here. FLAG_ACTIVITY_CLEAR_TOP removes it only if
        // MainTabActivity_ already sits below it in the task.
        MainTabActivity_.intent(SettingsActivity.this).extra("position", 0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /**
     * 10004 matches the request code used in onChangePhoneClick. Any result other than RESULT_OK
     * is ignored silently.
     */
    @OnActivityResult(10004)
    public void onActivateResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            Toast.makeText(SettingsActivity.this, getString(R.string.tip_change_phone_success), Toast.LENGTH_SHORT).show();
        }
    }
}
