/*
 * Shows a fixed payment-success message and sends the user back to the main tabs. init uses the
 * same success string for the title and tip and hides two order tip views; the button starts
 * MainTabActivity with position 1.
 */
package com.torlelio.customermobile.activity.yzj;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_yzj_order_success)
public class PayYzjOrderSuccessActivity extends BaseActivity{
    @ViewById
    TextView tvPayTip;
    @ViewById
    TextView tvOrderTipInfo;
    @ViewById
    TextView tvOrderTip;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.tip_pay_status_success);

        tvPayTip.setText(R.string.tip_pay_status_success);
        tvOrderTipInfo.setVisibility(View.GONE);
        tvOrderTip.setVisibility(View.GONE);
    }

    @Click(R.id.tv_my_tab)
    protected void onConfirmClick() {
        MainTabActivity_
                .intent(this)
                .extra("position", 1)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
    }
}
