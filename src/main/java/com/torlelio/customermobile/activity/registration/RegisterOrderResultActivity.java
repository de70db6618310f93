/*
 * Shows the outcome of a registration order. registerResult chooses the icon, headline, color and
 * action label. Each order field's row is hidden when its value is empty. The action button goes
 * to main tab position 1 on success or restarts from hospital selection on failure. The home
 * button opens position 0, and the back key does nothing, so only these buttons leave the screen.
 */
package com.torlelio.customermobile.activity.registration;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.model.RegistrationOrder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_order_result)
public class RegisterOrderResultActivity extends BaseActivity {

    @ViewById
    TextView tvResult, tvOrderNo, tvCustomerName, tvHospital, tvDepartment, tvPrice, tvAction, tvResultReason, tvTip;
    @ViewById
    ImageView imgResult;
    @Extra
    RegistrationOrder registrationOrder;
    @Extra
    boolean registerResult;
    //    挂号成功显示
    @ViewById
    LinearLayout layoutSuccessTip;
    //各项数据，如果没有api给过来隐藏
    @ViewById
    LinearLayout  layoutCustomerName, layoutHospital,layoutDepartment,layoutOrderNo,layoutPrice;

    @AfterViews
    protected void init() {

        initTitle(R.string.title_registration);


        // Success hides the failure reason. Failure hides the success tip and shows the reason
        // view instead.
        if (registerResult) {
            imgResult.setImageResource(R.drawable.icon_tip_success);
            tvResult.setText(R.string.text_order_status_appointment_success);
            tvResult.setTextColor(getResources().getColor(R.color.green));
            tvAction.setText(R.string.text_goto_check_order);
            tvResultReason.setVisibility(View.GONE);
        } else {
            imgResult.setImageResource(R.drawable.icon_tip_failure);
            tvResult.setText(R.string.text_order_status_top_expert_appoint_failure);
            tvResult.setTextColor(getResources().getColor(R.color.pink));
            tvAction.setText(R.string.text_goto_retry_register);
            layoutSuccessTip.setVisibility(View.GONE);
            tvResultReason.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(registrationOrder.getOrderNo())) {
            tvOrderNo.setText(registrationOrder.getOrderNo());
        } else {
            layoutOrderNo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(registrationOrder.getHospitalName())) {
            tvHospital.setText(registrationOrder.getHospitalName());
        } else {
            layoutHospital.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(registrationOrder.getDeptName())) {
            tvDepartment.setText(registrationOrder.getDeptName());
        } else {
            layoutDepartment.setVisibility(View.GONE);
        }

        // Follows the same rule as the confirm screen: an empty price or the literal word "null"
        // hides the whole price row.
        if (TextUtils.isEmpty(registrationOrder.getPrice()) || registrationOrder.getPrice().equals("null")) {
            layoutPrice.setVisibility(View.GONE);
        } else {
            tvPrice.setText("¥" + registrationOrder.getPrice());
        }

        if (!TextUtils.isEmpty(registrationOrder.getCustomerName())) {
            tvCustomerName.setText(registrationOrder.getCustomerName());
        } else {
            layoutCustomerName.setVisibility(View.GONE);
        }

        // The order's date fills the format placeholder in the tip resource string.
        tvTip.setText(String.format(getString(R.string.tip_registration_order), registrationOrder.getDate()));
    }

    @Click(R.id.tvAction)
    protected void onActionClick() {
        if (registerResult) {
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainTabActivity in
            // the task, which includes this screen, and passes 1 as its position extra.
            MainTabActivity_.intent(this).extra("position", 1).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            // This screen finishes after starting hospital selection, so the failed result is not
            // left on the back stack.
            SelectRegistrationHospitalActivity_.intent(this).start();
            finish();
        }
    }

    @Click(R.id.btnGoHome)
    protected void onGoHomeClick() {
        MainTabActivity_.intent(this).extra("position", 0).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    //屏蔽返回键
    @Override
    public void onBackPressed() {
    }

}
