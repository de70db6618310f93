/*
 * Drives WeChat sign-in: a button sends a WeChat authorization request, and when the activity
 * resumes with a code in ApplicationContext.WX_AUTH_CODE it passes that code to WxLoginTask. A
 * LoginEvent from the EventBus then either finishes the screen with RESULT_OK or, when the account
 * needs a phone check, opens ActivatePhoneActivity for request code 10004. The activation result
 * either completes the login the same way or clears the code and logs the user out. The
 * isRequestActivateResult flag and the shared auth code together decide whether onResume starts
 * another login.
 */
package com.torlelio.customermobile.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.LoginEvent;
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
public class WXLoginActivity extends BaseActivity{

    // Set once the phone activation screen has returned, so onResume does not log in again
    private boolean isRequestActivateResult;

    @ViewById
    TextView tvTip;

    private ZProgressHUD hud;
    @Bean
    WxLoginTask loginTask;

    @Bean
    UserService userService;

    @Bean
    OrderNoticeService orderNoticeService;


    @AfterViews
    public void init(){
        hud = new ZProgressHUD(this);
        hud.setSpinnerType(2);

        // Clears any code left from an earlier attempt so the first onResume does not log in with
        // it.
        ApplicationContext.WX_AUTH_CODE ="";

        // Any exception while building the span, such as a tip string shorter than 14 characters,
        // is swallowed and the styled text is not applied.
        try {
            String tipsStr = getResources().getString(R.string.tip_login);
            SpannableString ss = new SpannableString(tipsStr);
            // Characters from index 14 to the end of the tip become one link that opens the
            // agreement page in the in-app browser; the text before it stays plain.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));    //设置文字颜色
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    WebBrowserActivity_.intent(WXLoginActivity.this).title(getString(R.string.title_agreement)).url("http://agreement.example/user/protocol/").start();
                }
            }, 14, tipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 防止点击变色
            tvTip.setHighlightColor(Color.TRANSPARENT);
            tvTip.setText(ss);
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        }catch (Exception ex){
        }
    }

    @Click(R.id.btnWXLogin)
    protected void onLoginClick(){
        // If WeChat is not installed or does not support the API, a dialog is shown instead, and
        // its confirm button opens the WeChat download page in a browser.
        if(ApplicationContext.wxApi.isWXAppInstalled() && ApplicationContext.wxApi.isWXAppSupportAPI()) {
            hud.show();
            // Cleared so the resume after this new request may log in again, even if an earlier
            // activation result had set the flag.
            isRequestActivateResult = false;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "yihu_wx_login_state";
            ApplicationContext.wxApi.sendReq(req);
        }else{
            TipDialog dialog = new TipDialog(this);
            dialog.setTipTitle(getString(R.string.tip_no_weixin_title));
            dialog.setTipContent(getString(R.string.tip_no_weixin_content));
            dialog.setConfirmName(getString(R.string.tip_no_weixin_confirm));
            dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
                @Override
                public void onClick() {
                    Uri uri = Uri.parse("http://weixin.qq.com/m");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            dialog.getDialog().show();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        if(hud.isShowing()){
            hud.dismiss();
        }
    }


    @Override
    public void onResume(){
        super.onResume();
        // Returns when no code is stored yet or when this resume follows the activation screen, so
        // a code already handled there is not sent again.
        if(TextUtils.isEmpty(ApplicationContext.WX_AUTH_CODE)||isRequestActivateResult){
            return;
        }
        loginTask.login(ApplicationContext.WX_AUTH_CODE);
    }

    public void onEventMainThread(LoginEvent event){
        if(event.isNeedValid()){
            // The result comes back through onActivateResult, so 10004 must match the code on that
            // handler.
            ActivatePhoneActivity_.intent(this).startForResult(10004);
        }else{
            // Marks the home screen for a content refresh before returning RESULT_OK to the
            // caller.
            orderNoticeService.setNeedUpdateHomeContent(true);
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnActivityResult(10004)
    public void onActivateResult(int resultCode,Intent intent){
        isRequestActivateResult = true;
        if(resultCode!=RESULT_OK){
            // Clearing the code while the flag is set keeps later resumes from retrying the login,
            // and logout ends the partly completed session.
            ApplicationContext.WX_AUTH_CODE ="";
            userService.logout();
        }else{
            orderNoticeService.setNeedUpdateHomeContent(true);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 事件监听
     */
    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        UIHelper.clearCrouton();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed(){
        if(hud.isShowing()){
            hud.dismiss();
        }
        super.onBackPressed();
    }
}
