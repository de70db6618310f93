/*
 * Confirmation screen reached after an order is placed. It offers a dialog that calls the service
 * line. Both its confirm button and the back key return to MainActivity and close this screen.
 */
package com.torlelio.customermobile.activity.yzj;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.util.PhoneUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 二诊预约下单成功页面
 */
@EActivity(R.layout.activity_appoint_sec_doc_order_success)
public class AppointSecondaryTreatmentOrderSuccessActivity extends BaseActivity{

    @ViewById
    ImageView contactCallView;

    @AfterViews
    protected void initView() {

        enableBackButton();
        initTitle(R.string.title_add_order_success);

        // initView assumes the contact icon exists in this layout.
        contactCallView.setVisibility(View.VISIBLE);
    }


    @Click(R.id.imgContactCall)
    protected void onServiceCallClick() {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setCancelVisible(true);
        dialog.setMessage(getString(R.string.tip_yzj_service_call));
        dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                PhoneUtils.callPhone(AppointSecondaryTreatmentOrderSuccessActivity.this, "4000000000");
            }
        });
        dialog.create().show();
    }

    @Click(R.id.tvConfirm)
    protected void onConfirmClick() {

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP removes every activity above it
        // instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * super is not called, so back never falls through to the previous screen; it behaves exactly
     * like the confirm button.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
