/*
 * Logs the user in through Weixin authorization. A click sends a SendAuth request; the auth code
 * comes back as CheckWXAuthCodeEvent and goes to WxLoginTask, whose LoginEvent decides the next
 * step. An account that needs validation goes through ActivatePhoneActivity and then
 * SetPasswordActivity, and one without a password goes straight to SetPasswordActivity. Cancelling
 * either step calls userService.logout(), and completing it finishes the login. A progress HUD
 * covers the wait for authorization and is dismissed when the screen stops or the user goes back.
 */
package com.torlelio.customermobile.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.YiHuLog;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.asmack.service.XmppConnection;
import com.torlelio.customermobile.asmack.service.XmppService;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.CheckWXAuthCodeEvent;
import com.torlelio.customermobile.event.LoginEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.service.logic.OrderNoticeService;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.WxLoginTask;
import com.torlelio.customermobile.util.UIHelper;
import com.torlelio.plugin.hud.ZProgressHUD;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wx_login)
public class WXLoginActivity extends BaseActivity {

    @Bean
    WxLoginTask loginTask;

    @Bean
    UserService userService;

    @Bean
    OrderNoticeService orderNoticeService;

    @Bean
    LoginUserManager userManager;

    /**
     * Created in init and used by onLoginClick, onStop and onBackPressed, so those rely on init
     * having run.
     */
    private ZProgressHUD hud;

    @ViewById
    TextView tvTip;

    @AfterViews
    public void init() {
        hud = new ZProgressHUD(this);
        // The HUD is created before the try block, so a failure while building the tip text cannot
        // leave it null.
        hud.setSpinnerType(2);

        try {
            String tipsStr = getResources().getString(R.string.tip_login);

            SpannableString ss = new SpannableString(tipsStr);

            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_.intent(WXLoginActivity.this)
                            .title(getString(R.string.title_agreement))
                            .url("http://api.agreement-host.example/meta?m=userProtocol")
                            .start();
                }
            }, 14, tipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setHighlightColor(Color.TRANSPARENT);
            tvTip.setText(ss);
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {

        }
    }

    @Click(R.id.btn_wx_login)
    protected void onLoginClick() {
        // Both checks must pass: the Weixin app must be installed and must support the API,
        // otherwise the user is offered its download page instead.
        if (ApplicationContext.wxApi.isWXAppInstalled() &&
                ApplicationContext.wxApi.isWXAppSupportAPI()) {

            // The HUD is shown before sendReq hands control to the Weixin app; onStop dismisses it
            // once this screen leaves the foreground.
            hud.show();
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo is the scope requested for the authorization.
            req.scope = "snsapi_userinfo";
            ApplicationContext.wxApi.sendReq(req);

        } else {
            TipDialog dialog = new TipDialog(WXLoginActivity.this);
            dialog.setTipTitle(getString(R.string.tip_no_weixin_title));
            dialog.setTipContent(getString(R.string.tip_no_weixin_content));
            dialog.setConfirmName(getString(R.string.tip_no_weixin_confirm));
            dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
                @Override
                public void onClick() {
                    // Only the dialog's confirm button opens the page in a browser through
                    // ACTION_VIEW.
                    Uri uri = Uri.parse("http://weixin.qq.com/m");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            dialog.getDialog().show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Checking isShowing first means the HUD is dismissed only when it is actually up, for
        // example after onLoginClick.
        if (hud.isShowing()) {
            hud.dismiss();
        }
    }


    public void onEventMainThread(CheckWXAuthCodeEvent event) {
        // The auth code is exchanged for a login by WxLoginTask, and its result comes back as
        // LoginEvent.
        loginTask.login(event.getAuthCode());
    }

    public void onEventMainThread(LoginEvent event) {

        // The token is saved before any branch, so the activation and password screens run with it
        // in place, and cancelling them leads to logout.
        userService.saveToken(event.getToken());

        // Validation takes priority over a missing password: such accounts first verify a phone
        // number as a number change, then always set a password.
        if (event.isNeedValid()) {

            ActivatePhoneActivity_
                    .intent(this)
                    .isRequestChangePhone(true)
                    .startForResult(10004);
        } else if (!event.isHasPassword()) {
            SetPasswordActivity_
                    .intent(this)
                    .startForResult(10014);
        } else {
            // The login is completed here only when no extra step is needed, mirroring
            // onSetPasswordResult.
            userService.setIsLogin(true);
            orderNoticeService.setNeedUpdateHomeContent(true);
            EventBus.getDefault().post(new UpdateMainTabFragementEvent());
            loginXmpp();
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnActivityResult(10004)
    public void onActivateResult(int resultCode, Intent data) {

        // Any result other than RESULT_OK, including the back button, ends in logout instead of a
        // login.
        if (resultCode != RESULT_OK) {
            userService.logout();
        } else {
            //激活手机成功
            SetPasswordActivity_
                    .intent(this)
                    .startForResult(10014);
        }

    }

    @OnActivityResult(10014)
    public void onSetPasswordResult(int resultCode, Intent data) {
        // Both routes into SetPasswordActivity, direct and after activation, land here, so this is
        // the single place a multi-step Weixin login completes.
        if (resultCode != RESULT_OK) {
            userService.logout();
        } else {
            userService.setIsLogin(true);
            orderNoticeService.setNeedUpdateHomeContent(true);
            EventBus.getDefault().post(new UpdateMainTabFragementEvent());
            loginXmpp();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Logs in to XMPP as "0_" plus the user id, using the saved token, only while the connection
     * reports connected. Exceptions are printed and dropped.
     */
    private void loginXmpp() {
        try {
            XmppConnection.getConnection();
            if (XmppConnection.isConnected()) {
                String account = "0_" + userManager.getUser().getId();
                if (XmppService.login(account, userService.getToken())) {
                    YiHuLog.log("login-success");
                    userService.setXmppLoginStatus(true);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);

    }

    public void onDestroy() {
        super.onDestroy();
        // Clears croutons shown through UIHelper before the screen goes away.
        UIHelper.clearCrouton();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Dismissing before super.onBackPressed keeps the HUD from outliving the finishing
        // activity.
        if (hud.isShowing()) {
            hud.dismiss();
        }
        super.onBackPressed();
    }
}
