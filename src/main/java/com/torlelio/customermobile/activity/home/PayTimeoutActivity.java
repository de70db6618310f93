/*
 * Shows a fixed layout with the back button enabled and a title taken from a string resource. The
 * confirm button only closes the screen, through the normal back-press path.
 */
package com.torlelio.customermobile.activity.home;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_pay_timeout)
public class PayTimeoutActivity extends BaseActivity {

    @AfterViews
    protected void setupViews(){
        enableBackButton();
        initTitle(R.string.text_order_status_top_expert_appoint_failure);
    }

    @Click(R.id.tvConfirm)
    protected void onConfirmClick(){
        // Calling onBackPressed makes confirm behave like the system back key.
        onBackPressed();
    }
}
