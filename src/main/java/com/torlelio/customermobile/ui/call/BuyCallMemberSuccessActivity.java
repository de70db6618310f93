/*
 * Confirmation screen after a call membership purchase: it shows the recipient's mobile with a
 * fixed message. The confirm button, the nav back button and pop() all lead to MainActivity on tab
 * 0, while the banner opens InviteActivity.
 */
package com.torlelio.customermobile.ui.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class BuyCallMemberSuccessActivity extends BaseActivity {

    @BindView(R.id.tvInfo)
    TextView tvInfo;

    private String recipientMobile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_call_member_success;
    }

    public static void start(Context context, String recipientMobile) {
        final Intent i = new Intent(context, BuyCallMemberSuccessActivity.class);
        i.putExtra("recipientMobile", recipientMobile);
        context.startActivity(i);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        final TextView tvTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvTitle.setText("开通成功");
    }

    public void initListeners() {

    }

    @Override
    public void loadData() {
        if (getIntent().getExtras() != null) {
            recipientMobile = getIntent().getExtras().getString("recipientMobile");
            // Runs only when extras exist; a null mobile is concatenated as the text null.
            tvInfo.setText(recipientMobile + "已开通问个医生会员");
        }
    }

    /**
     * Injects nothing; this screen makes no presenter calls.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        onConfirmClick();
    }

    @OnClick(R.id.tvConfirm)
    protected void onConfirmClick() {
        final Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        i.putExtra("tabPosition", 0);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are finished.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Calls super.pop() because pop() is overridden to call this method; calling pop() here
        // would recurse without end.
        super.pop();
    }

    @Override
    public void pop() {
        onConfirmClick();
    }

    @OnClick(R.id.imgActivityBanner)
    protected void onBannerClick() {
        InviteActivity.start(context);
    }
}
