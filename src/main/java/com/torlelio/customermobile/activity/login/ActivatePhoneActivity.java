/*
 * Collects a mobile number and a verification code, keeps the confirm button usable only while
 * both fields hold text, and hands the two button actions to LoginTask. Completion arrives as an
 * ActivatePhoneEvent on the EventBus, which ends the screen with RESULT_OK so the caller's result
 * handler can continue.
 */
package com.torlelio.customermobile.activity.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.ActivatePhoneEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.task.background.LoginTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_activate_phone)
public class ActivatePhoneActivity extends BaseActivity {

    @Bean
    protected LoginUserManager userManager;
    @Bean
    LoginTask loginTask;

    @ViewById
    protected EditText etMobile;
    @ViewById
    protected EditText etValidCode;
    @ViewById
    protected Button btnRequestValidCode;
    @ViewById
    protected Button btnConfirm;

    @AfterViews
    public void init(){

        enableBackButton();
        initTitle(R.string.title_activate_phone);
    }

    /**
     * Runs on every edit of either field, so clearing either one disables the confirm button
     * again.
     */
    @TextChange({R.id.etMobile,R.id.etValidCode})
    protected void onTextChange(){
        if(etMobile.length()>0&&etValidCode.length()>0){
            btnConfirm.setClickable(true);
            btnConfirm.setEnabled(true);
        }else{
            btnConfirm.setEnabled(false);
            btnConfirm.setClickable(false);
        }
    }

    @Click(R.id.btnRequestValidCode)
    public void requestValidCode(){
        loginTask.requestValidCode();
    }

    @Click(R.id.btnConfirm)
    public void confirm(){
        loginTask.saveUserMobile();
    }

    /**
     * Delivered on the main thread because the activity registers in onCreate; any
     * ActivatePhoneEvent posted while it is registered closes it with RESULT_OK.
     */
    public void onEventMainThread(ActivatePhoneEvent event){
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 事件监听
     */
    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        // Registration lasts until onDestroy, so events still arrive while the screen is stopped
        // or in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
