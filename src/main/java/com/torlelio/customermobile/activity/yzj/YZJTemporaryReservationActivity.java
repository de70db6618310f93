/*
 * Form for creating a temporary reservation for the service scope passed as an extra. Init sets
 * the service label, and for some scopes the input hints. Confirm checks the required fields and
 * sends them through the task bean. The reply arrives as RequestTemporaryReservationEvent, which
 * opens the order detail screen and closes this form.
 */
package com.torlelio.customermobile.activity.yzj;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.RequestTemporaryReservationEvent;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 临时预约页
 */
@EActivity(R.layout.activity_yzj_temporary_reservation)
public class YZJTemporaryReservationActivity extends BaseActivity {

    @Bean
    YZJTask yzjTask;
    @Extra
    Const.YzjScope yzjScope;

    @ViewById
    TextView tvServiceType;
    @ViewById
    EditText etHospital;
    @ViewById
    EditText etDepartment;
    @ViewById
    EditText etCustomerName;
    @ViewById
    EditText etCustomerMobile;
    @ViewById
    EditText etCasebookInfo;


    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_temporary_reservation);
        if (yzjScope == Const.YzjScope.QUICK_HOSPITAL) {
            tvServiceType.setText(R.string.text_yzj_order_type_quick_hospital);
            etHospital.setHint(R.string.hint_yzj_hospital_edit_quick_hospital); //快速专家门诊 与 快速手术 文字提示不同
            etDepartment.setHint(R.string.hint_yzj_department_edit_quick_hospital);
        } else if (yzjScope == Const.YzjScope.QUICK_OPERATION) {
            tvServiceType.setText(R.string.text_yzj_order_type_quick_operation);
            etHospital.setHint(R.string.hint_yzj_hospital_edit_quick_operation);
            etDepartment.setHint(R.string.hint_yzj_department_edit_quick_operation);
        } else if (yzjScope == Const.YzjScope.MEET_FAMOUS_DOCTOR) {
            tvServiceType.setText(R.string.text_yzj_order_type_meet_famous_doctor);

        } else if (yzjScope == Const.YzjScope.CONSULTATION_REMOTE) {
            tvServiceType.setText(R.string.text_yzj_order_type_consultation);

        } else if (yzjScope == Const.YzjScope.CONSULTATION_DOOR2DOOR) {
            tvServiceType.setText(R.string.text_yzj_order_type_consultation);
        }else if (yzjScope == Const.YzjScope.BOOK_BUILDING) {
            tvServiceType.setText(R.string.text_yzj_order_type_book_building);
            etHospital.setHint(R.string.hint_yzj_hospital_edit_book_building);
            etDepartment.setHint(R.string.hint_yzj_department_edit_book_building);
        }
    }

    @Click(R.id.btnConfirm)
    protected void onConfirmClick() {
        if (!validInfo()) {
            return;
        }

        // Every field is trimmed before sending. Casebook info is the only field that may be
        // empty, because validInfo does not check it.
        yzjTask.requestCreateTemporaryReservationOrder(yzjScope,
                etHospital.getText().toString().trim(),
                etDepartment.getText().toString().trim(),
                etCustomerName.getText().toString().trim(),
                etCustomerMobile.getText().toString().trim(),
                etCasebookInfo.getText().toString().trim());

    }

    /**
     * Returns true only when hospital, department, name and mobile are non-blank after trimming
     * and the mobile is at least 11 characters long.
     */
    private boolean validInfo() {
        boolean validInfo = false;
        if (etHospital.getText().toString().trim().length() == 0 ||
                etDepartment.getText().toString().trim().length() == 0 ||
                etCustomerName.getText().toString().trim().length() == 0 ||
                etCustomerMobile.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.tip_reservation_info_invalid, Toast.LENGTH_SHORT).show();
        } else {
            // Length is measured on the untrimmed text and digits are not checked. For example, "
            // 13800" passes the blank check but fails here with 7 < 11.
            if (etCustomerMobile.getText().toString().length() < 11) {
                Toast.makeText(this, R.string.error_mobile_invalid, Toast.LENGTH_SHORT).show();
            } else {
                validInfo = true;
            }
        }
        return validInfo;
    }

    /**
     * Passes on the created order with the same scope. Calling finish removes the form, so Back
     * from the detail screen skips it.
     */
    public void onEventMainThread(RequestTemporaryReservationEvent event) {
        YZJTemporaryReservationOrderActivity_.intent(this)
                .yzjScope(yzjScope)
                .order(event.getOrder())
                .start();
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Required so the reservation reply reaches onEventMainThread; registration lasts until
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
