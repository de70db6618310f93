/*
 * Collects a scramble registration request. Schedule times, hospital, department and doctors are
 * each picked in a child activity (requests 10021 to 10024), and the patient's name, mobile and ID
 * card are typed in. Each result is kept in a field and shown, comma-joined where it is a list, in
 * its label. Choosing a hospital clears the department and doctors. Choosing a department clears
 * the doctors, so later choices never outlive the one they depend on. Confirm validates everything
 * and calls requestFetchRegistrationOrder. The FetchRegistrationOrderEvent ends the screen with
 * RESULT_OK.
 */
package com.torlelio.customermobile.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.FetchRegistrationOrderEvent;
import com.torlelio.customermobile.model.RegistrationDoctor;
import com.torlelio.customermobile.model.RegistrationHospital;
import com.torlelio.customermobile.model.ScheduleTime;
import com.torlelio.customermobile.task.background.RegistrationTask;
import com.torlelio.customermobile.util.CheckIdCardHelper;
import com.torlelio.customermobile.util.VerifyUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_edit_scramble_registration)
public class EditScrambleRegistrationActivity extends BaseActivity {
    @ViewById
    TextView tvScheduleTime;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvConsultant;
    @ViewById
    EditText etCustomerMobile;
    @ViewById
    EditText etCustomerName;
    @ViewById
    EditText etIDCard;
    @Bean
    RegistrationTask registrationTask;
    /**
     * Selection state filled by the result handlers below. Both lists stay null until their picker
     * first returns OK.
     */
    private String selectedDeptId;
    private String selectedDeptName;
    private RegistrationHospital selectedHospital;
    /**
     * Cleared in place, not set to null, when hospital or department changes; verify treats an
     * empty list like no selection.
     */
    private ArrayList<RegistrationDoctor> selectedDoctor;
    private ArrayList<ScheduleTime> selectedDatetime;


    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_edit_scramble_registration);
    }

    @Click(R.id.layoutScheduledTime)
    protected void onScheduleTimeClick() {
        SelectRegistrationScheduleTimeActivity_
                .intent(this)
                .startForResult(10021);
    }

    @Click(R.id.layoutHospital)
    protected void onHospitalClick() {
        SelectRegistrationHospitalActivity_
                .intent(this)
                .isSelectHospital(true)
                .startForResult(10022);
    }

    @Click(R.id.layoutDepartment)
    protected void onDepartmentClick() {
        // The department list depends on a hospital, so the picker is refused until one is chosen.
        if (selectedHospital == null) {
            Toast.makeText(this, R.string.tip_select_hospital_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        SelectRegistrationDepartmentActivity_
                .intent(this)
                .isSelectDepartment(true)
                .hospitalId(selectedHospital.getId())
                .hospitalName(selectedHospital.getName())
                .website(selectedHospital.getWebsite())
                .startForResult(10023);
    }

    @Click(R.id.layoutConsultant)
    protected void onConsultantClick() {
        // The doctor picker needs dates, a hospital and a department, checked in that order. Only
        // the first missing one is reported.
        if (selectedDatetime == null || selectedDatetime.size() == 0) {
            Toast.makeText(this, R.string.tip_select_date_invalid, Toast.LENGTH_SHORT).show();
            return;

        }
        if (selectedHospital == null) {
            Toast.makeText(this, R.string.tip_select_hospital_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(selectedDeptId)) {
            Toast.makeText(this, R.string.tip_select_department_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        // Joins the chosen times with commas; three entries x, y, z give "x,y,z".
        StringBuffer dateBuffer = new StringBuffer();
        for (int i = 0; i < selectedDatetime.size(); i++) {
            if (i == 0) {
                dateBuffer.append(selectedDatetime.get(i).getDateTime());
            } else {
                dateBuffer.append("," + selectedDatetime.get(i).getDateTime());
            }
        }
        SelectRegistrationDoctorActivity_
                .intent(this)
                .date(dateBuffer.toString())
                .hospitalId(selectedHospital.getId())
                .hospitalName(selectedHospital.getName())
                .departmentId(selectedDeptId)
                .departmentName(selectedDeptName)
                .website(selectedHospital.getWebsite())
                .startForResult(10024);
    }

    @Click(R.id.btnConfirm)
    protected void onConfirmClick() {
        if (verify()) {
            // The date sent is the label text, which onSelectScheduleTime filled with the same
            // comma-joined times.
            String date = tvScheduleTime.getText().toString().trim();
            // Joins the doctor ids with commas; ids 3 and 8 give "3,8".
            StringBuffer doctorBuffer = new StringBuffer();
            for (int i = 0; i < selectedDoctor.size(); i++) {
                if (i == 0) {
                    doctorBuffer.append(selectedDoctor.get(i).getId());
                } else {
                    doctorBuffer.append("," + selectedDoctor.get(i).getId());
                }
            }

            String consultantId = doctorBuffer.toString();
            // The names come from the label, so they are in the same order as the ids just built.
            String consultantName = tvConsultant.getText().toString().trim();
            String username = etCustomerName.getText().toString().trim();
            String idCard = etIDCard.getText().toString().trim();
            String mobile = etCustomerMobile.getText().toString().trim();


            registrationTask.requestFetchRegistrationOrder(
                    date,
                    selectedHospital.getId(),
                    selectedHospital.getName(),
                    selectedDeptId,
                    selectedDeptName,
                    consultantId,
                    consultantName,
                    username,
                    idCard,
                    mobile,
                    selectedHospital.getWebsite()
            );
        }
    }

    /**
     * Checks in order: dates, hospital, department, doctors, then name, mobile and ID card. It
     * stops at the first failure with its own toast.
     */
    private boolean verify() {
        if (selectedDatetime == null || selectedDatetime.size() == 0) {
            Toast.makeText(this, R.string.tip_select_date_invalid, Toast.LENGTH_SHORT).show();
            return false;

        }
        if (selectedHospital == null) {
            Toast.makeText(this, R.string.tip_select_hospital_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(selectedDeptId)) {
            Toast.makeText(this, R.string.tip_select_department_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }


        // After a hospital or department change this list is empty, so doctors must be picked
        // again before confirming.
        if (selectedDoctor == null || selectedDoctor.size() == 0) {
            Toast.makeText(this, R.string.tip_select_doctor_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (etCustomerName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.tip_edit_name_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!VerifyUtils.isMobileNO(etCustomerMobile.getText().toString().trim())) {
            Toast.makeText(this, R.string.error_mobile_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        CheckIdCardHelper helper = new CheckIdCardHelper(etIDCard.getText().toString().trim());
        if (!helper.validate()) {
            Toast.makeText(this, R.string.tip_edit_id_card_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @OnActivityResult(10021)
    protected void onSelectScheduleTime(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The key must match what the schedule-time picker puts in its result; the list is
            // also kept for the doctor picker and verify.
            selectedDatetime = (ArrayList<ScheduleTime>) data.getSerializableExtra("selectedDatetime");
            StringBuffer scheduleTimeBuffer = new StringBuffer();
            for (int i = 0; i < selectedDatetime.size(); i++) {
                if (i == 0) {
                    scheduleTimeBuffer.append(selectedDatetime.get(i).getDateTime());
                } else {
                    scheduleTimeBuffer.append("," + selectedDatetime.get(i).getDateTime());
                }
            }
            tvScheduleTime.setText(scheduleTimeBuffer.toString());
        }
    }

    @OnActivityResult(10022)
    protected void onSelectHospital(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            selectedHospital = (RegistrationHospital) data.getSerializableExtra("selectedHospital");
            tvHospital.setText(selectedHospital.getName());
            // The department id is blanked so that verify and the doctor picker demand a new
            // department for the new hospital.
            selectedDeptId = "";
            tvDepartment.setText("");
            if (selectedDoctor != null) {
                selectedDoctor.clear();
            }
            tvConsultant.setText("");
        }
    }

    @OnActivityResult(10023)
    protected void onSelectDepartment(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Picking a department clears the doctors, since they were chosen for the previous
            // department.
            selectedDeptId = data.getStringExtra("departmentId");
            selectedDeptName = data.getStringExtra("departmentName");
            tvDepartment.setText(selectedDeptName);
            if (selectedDoctor != null) {
                selectedDoctor.clear();
            }
            tvConsultant.setText("");
        }
    }

    @OnActivityResult(10024)
    protected void onSelectDoctor(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Replaces the list entirely. The label shows the names comma-joined in the order the
            // picker returned them.
            selectedDoctor = (ArrayList<RegistrationDoctor>) data.getSerializableExtra("selectedDoctor");
            StringBuffer doctorBuffer = new StringBuffer();
            for (int i = 0; i < selectedDoctor.size(); i++) {
                if (i == 0) {
                    doctorBuffer.append(selectedDoctor.get(i).getName());
                } else {
                    doctorBuffer.append("," + selectedDoctor.get(i).getName());
                }
            }
            tvConsultant.setText(doctorBuffer.toString());
        }
    }


    /**
     * Reports success to the caller through RESULT_OK and closes the form.
     */
    public void onEventMainThread(FetchRegistrationOrderEvent event) {
        Toast.makeText(EditScrambleRegistrationActivity.this, R.string.tip_cert_request_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered for the whole life of the screen so the fetch result can close it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
