/*
 * Shows the confirmation after an application succeeds. start packs the doctor and a date string
 * into the intent, and loadData reads them back to fill the doctor, hospital, department and date
 * labels. No dependencies are injected and reload does nothing, so the screen only shows what it
 * was started with. Both the back button and the confirm button close it through pop.
 */
package com.torlelio.customermobile.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class ApplyForConsultantRegistrationSuccessActivity
        extends BaseActivity {
    @BindView(value = R.id.tvDoctorName)
    TextView tvDoctorName;                  //医生姓名
    @BindView(value = R.id.tvHospitalName)
    TextView tvHospitalName;                  //医院名称
    @BindView(value = R.id.tvDeptName)
    TextView tvDeptName;                  //科室名称
    @BindView(value = R.id.tvDate)
    TextView tvDate;

    /**
     * The "doctor" and "date" keys must match the ones read in loadData.
     */
    public static void start(Context context, Doctor doctor, String date) {
        Intent intent = new Intent(context, ApplyForConsultantRegistrationSuccessActivity.class);
        intent.putExtra("doctor", doctor);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    /**
     * Left empty: this screen uses no presenter or other injected objects.
     */
    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvTitle.setText("申请成功");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_for_consultant_registration_success;
    }

    @Override
    public void loadData() {
        if (this.getIntent() == null) {
            return;
        }
        Doctor doctor = (Doctor) this.getIntent().getSerializableExtra("doctor");
        // The date is shown as given, with no parsing; a missing extra gives null.
        String date = this.getIntent().getStringExtra("date");

        tvDoctorName.setText(doctor.getName());
        tvHospitalName.setText(doctor.getHospitalName());
        tvDeptName.setText(doctor.getDepartmentName());

        tvDate.setText(date);
    }

    @Override
    public void reload() {

    }

    //---------------------------- OnClick Method start ---------------------------------------
    @OnClick(value = {
            R.id.btnNavLeft
    })
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(value = {
            R.id.tvActionConfirm
    })
    protected void onConfirmClick() {
        // Confirming closes the screen the same way the back button does.
        pop();
    }
    //---------------------------- OnClick Method end ---------------------------------------
}
