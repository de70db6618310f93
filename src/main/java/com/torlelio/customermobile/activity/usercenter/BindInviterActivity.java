/*
 * Binds the current user to an inviter whose code arrives as the inviterCode extra, for example
 * from a scanned QR action in the user center. init() sends the bind request through BindTask.
 * Whichever of the success or failure events arrives makes the content layout visible and fills
 * it. The complete button just leaves the page.
 */
package com.torlelio.customermobile.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.BindInviterFailureEvent;
import com.torlelio.customermobile.event.BindInviterSuccessEvent;
import com.torlelio.customermobile.task.background.BindTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 绑定邀请人
 */
@EActivity(R.layout.activity_bind_inviter)
public class BindInviterActivity extends BaseActivity {
    @Bean
    BindTask bindTask;
    @Extra
    String inviterCode;

    @ViewById
    LinearLayout layoutContent;
    @ViewById
    TextView tvInviter;
    @ViewById
    TextView tvTip;

    @AfterViews
    protected void init() {
        initTitle(R.string.title_bind_inviter);
        enableBackButton();
        // The request goes out as soon as the views are ready, with no confirmation step; a null
        // or empty code is passed on unchanged.
        bindTask.requestBindInviter(inviterCode);
    }

    @Click(R.id.btn_complete)
    protected void onButtonClick() {
        onBackPressed();
    }

    public void onEventMainThread(BindInviterSuccessEvent event) {
        layoutContent.setVisibility(View.VISIBLE);

        // Without a name, the inviter line keeps its layout text; with one, it reads title, colon,
        // name.
        if (!TextUtils.isEmpty(event.getName())) {
            tvInviter.setText(event.getTitle() + ":" + event.getName());
        }
    }

    public void onEventMainThread(BindInviterFailureEvent event) {
        layoutContent.setVisibility(View.VISIBLE);
        tvTip.setText(event.getFailDesc());
    }

    //----------------- 生命周期函数 -----------------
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
