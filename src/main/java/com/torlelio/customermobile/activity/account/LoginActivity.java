/*
 * Offers password login and mobile-plus-code quick login on two tabs, and starts registration and
 * Weixin login screens for a result. Each path that succeeds ends the same way: the push SDK is
 * started, and this screen returns RESULT_OK and finishes. Direct logins arrive as LoginEvent or
 * QuickLoginEvent on the main thread. These save the token, mark the user logged in, flag the home
 * content for refresh, notify the main tabs and try an XMPP login. A quick-login account without a
 * password is first sent to SetPasswordActivity, and its result finishes the login.
 */
package com.torlelio.customermobile.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.YiHuLog;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.asmack.service.XmppConnection;
import com.torlelio.customermobile.asmack.service.XmppService;
import com.torlelio.customermobile.event.LoginEvent;
import com.torlelio.customermobile.event.QuickLoginEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.service.logic.OrderNoticeService;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.LoginTask;
import com.torlelio.customermobile.task.background.QuickLoginTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById
    LinearLayout layoutNormalLogin;

    @ViewById
    LinearLayout layoutQuickLogin;

    @ViewById
    EditText etQuickMobile;

    @ViewById
    EditText etValidCode;

    @ViewById
    TextView tvTabNormalLogin;

    @ViewById
    TextView tvTabQuickLogin;

    @ViewById
    TextView tvForgetPassword;

    @Bean
    UserService userService;

    @Bean
    QuickLoginTask quickLoginTask;

    @Bean
    LoginTask loginTask;

    @Bean
    OrderNoticeService orderNoticeService;

    @Bean
    LoginUserManager userManager;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_login);
        getRightButton().setText(R.string.title_register);
        // Only the quick tab is selected at start, so onLoginClick sends the quick request until
        // the user picks the normal tab.
        tvTabQuickLogin.setSelected(true);
        tvForgetPassword.setVisibility(View.INVISIBLE);
    }

    @Click(R.id.tv_tab_quick_login)
    protected void onTabQuickLoginSelect() {
        tvTabNormalLogin.setSelected(false);
        layoutNormalLogin.setVisibility(View.GONE);

        tvForgetPassword.setVisibility(View.INVISIBLE);
        tvTabQuickLogin.setSelected(true);


        layoutQuickLogin.setVisibility(View.VISIBLE);
    }

    @Click(R.id.tv_tab_normal_login)
    protected void onTabNormalLoginSelect() {
        // The tab's selected state, not the layout visibility, is what onLoginClick reads to
        // choose the task.
        tvTabNormalLogin.setSelected(true);
        layoutNormalLogin.setVisibility(View.VISIBLE);

        tvForgetPassword.setVisibility(View.VISIBLE);
        tvTabQuickLogin.setSelected(false);
        layoutQuickLogin.setVisibility(View.GONE);
    }


    @Click(R.id.tv_register)
    protected void onRegisterClick() {
        // The request code 10013 routes the result to onRequestRegisterResult.
        RegisterActivity_
                .intent(this)
                .startForResult(10013);
    }

    @Click(R.id.btn_weixin_login)
    protected void onWXLoginClick() {
        WXLoginActivity_
                .intent(this)
                .startForResult(10015);
    }

    @Click(R.id.tv_forget_password)
    protected void onForgetPasswordClick() {
        FindPasswordActivity_
                .intent(this)
                .start();
    }

    @Click(R.id.btn_login)
    protected void onLoginClick() {
        // Only the normal tab's selected flag decides, so any state other than normal selected
        // goes to quick login.
        if (tvTabNormalLogin.isSelected()) {
            loginTask.requestLogin();
        } else {
            quickLoginTask.requestLogin();
        }
    }

    @OnActivityResult(10013)
    protected void onRequestRegisterResult(int resultCode, Intent data) {
        // RegisterActivity already saved the token and set the login flag itself, so only the push
        // SDK start and the result remain here.
        if (resultCode == RESULT_OK) {
            this.connectGeTui();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Reached only from the quick-login branch without a password, whose token was saved before
     * SetPasswordActivity was opened.
     */
    @OnActivityResult(10014)
    protected void onSetPasswordResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            this.connectGeTui();
            userService.setIsLogin(true);
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnActivityResult(10015)
    protected void onLoginViaWeixinResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            this.connectGeTui();
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // The token is saved before loginXmpp, which reads userService.getToken() for the XMPP
        // password.
        userService.saveToken(event.getToken());
        this.connectGeTui();
        userService.setIsLogin(true);
        orderNoticeService.setNeedUpdateHomeContent(true);
        EventBus.getDefault().post(new UpdateMainTabFragementEvent());
        loginXmpp();
        // The result is set before finish so that the caller sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(QuickLoginEvent event) {
        // A value of 1 means the account already has a password and can finish logging in at once;
        // any other value leads to setting one.
        if (event.isHasPassword() == 1) {
            userService.saveToken(event.getToken());
            this.connectGeTui();
            userService.setIsLogin(true);
            orderNoticeService.setNeedUpdateHomeContent(true);
            EventBus.getDefault().post(new UpdateMainTabFragementEvent());
            loginXmpp();
            setResult(RESULT_OK);
            finish();

        } else {
            userService.saveToken(event.getToken());
            // Passes the trimmed mobile number and code typed on the quick tab, and the result
            // comes back to onSetPasswordResult through request code 10014.
            SetPasswordActivity_
                    .intent(this)
                    .mobile(etQuickMobile.getText().toString().trim())
                    .code(etValidCode.getText().toString().trim())
                    .startForResult(10014);
        }
    }

    /**
     * Each step depends on the one before: it logs in only if the connection reports connected,
     * and records success in userService. Any exception is printed and dropped, so a failed XMPP
     * login never blocks the app login.
     */
    private void loginXmpp() {
        try {
            XmppConnection.getConnection();
            if (XmppConnection.isConnected()) {
                // The XMPP account name is the current user's id with a "0_" prefix, so
                // userManager must already hold the logged-in user.
                String account = "0_" + userManager.getUser().getId();
                userService.getRsaEncodedToken();
                if (XmppService.login(account, userService.getToken())) {
                    YiHuLog.log("login-success");
                    userService.setXmppLoginStatus(true);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void connectGeTui() {
        PushManager pushManager = PushManager.getInstance();
        // Uses the application context so that the push SDK does not keep a reference to this
        // activity.
        pushManager.initialize(this.getApplicationContext());
        pushManager.turnOnPush(this.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
