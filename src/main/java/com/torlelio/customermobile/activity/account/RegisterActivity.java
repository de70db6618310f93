/*
 * Registers a new account through RegisterTask, then logs the same account in straight away. A
 * RegisterEvent triggers the follow-up login request. The resulting LoginAfterRegisterEvent saves
 * the token, marks the user logged in, flags the home content for refresh, notifies the main tabs
 * and attempts an XMPP login before returning RESULT_OK. The tip text below the form carries a
 * clickable span that opens the agreement page in WebBrowserActivity.
 */
package com.torlelio.customermobile.activity.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.YiHuLog;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.asmack.service.XmppConnection;
import com.torlelio.customermobile.asmack.service.XmppService;
import com.torlelio.customermobile.event.LoginAfterRegisterEvent;
import com.torlelio.customermobile.event.RegisterEvent;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.service.logic.OrderNoticeService;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.RegisterTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewById
    TextView tvTip;

    @Bean
    UserService userService;

    @Bean
    LoginUserManager userManager;

    @Bean
    RegisterTask registerTask;

    @Bean
    OrderNoticeService orderNoticeService;

    @AfterViews
    public void init() {
        enableBackButton();
        initTitle(R.string.text_register);

        try {
            String tipsStr = getResources().getString(R.string.tip_register);

            SpannableString ss = new SpannableString(tipsStr);

            // The span runs from character 14 to the end of the tip string. If the string is
            // shorter than 14 characters, setSpan throws, the empty catch swallows it, and tvTip
            // keeps its layout text.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colours the link blue and drops the underline, overriding the default link
                    // look applied by super.
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_.intent(RegisterActivity.this)
                            .title(getString(R.string.title_agreement))
                            .url("http://api.agreement-host.example/meta?m=userProtocol")
                            .start();
                }
            }, 14, tipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the TextView tinting the span when it is pressed.
            tvTip.setHighlightColor(Color.TRANSPARENT);
            tvTip.setText(ss);
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {

        }
    }

    @Click(R.id.btn_register)
    protected void onRegisterClick() {
        registerTask.requestRegister();
    }

    /**
     * Registration alone does not log the user in; this chains straight into the login request,
     * whose answer arrives as LoginAfterRegisterEvent.
     */
    public void onEventMainThread(RegisterEvent event) {
        registerTask.requestLoginAfterRegister();
    }

    public void onEventMainThread(LoginAfterRegisterEvent event) {
        // The token must be saved before loginXmpp reads userService.getToken().
        userService.saveToken(event.getToken());
        userService.setIsLogin(true);
        orderNoticeService.setNeedUpdateHomeContent(true);
        EventBus.getDefault().post(new UpdateMainTabFragementEvent());
        loginXmpp();
        // LoginActivity starts this screen with request code 10013, and on RESULT_OK it starts the
        // push SDK and finishes too.
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Attempts the XMPP login only when the connection reports connected, under the account "0_"
     * plus the user id. It prints and drops any exception so the app login still completes.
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
        EventBus.getDefault().unregister(this);
    }
}
