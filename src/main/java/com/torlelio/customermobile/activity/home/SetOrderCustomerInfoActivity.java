/*
 * Edits the logged-in user's name, gender and age before an order. The form is filled from
 * LoginUserManager's cached user; the two gender buttons set gender, and confirm checks the fields
 * and sends them through OrderTask.updatePatientInfo. Only when UpdatePatientInfoEvent arrives are
 * the values written back to the cached user, and the screen finishes with RESULT_OK.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.event.UpdatePatientInfoEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 设置订单联系人信息
 */


@EActivity(R.layout.activity_set_order_customer_info)
public class SetOrderCustomerInfoActivity extends BaseActivity {

    @StringRes(R.string.text_age_unit)
    protected String TEXT_AGE_UNIT;
    @StringRes(R.string.text_gender_male)
    protected String TEXT_MALE;
    @StringRes(R.string.text_gender_female)
    protected String TEXT_FEMALE;

    @ViewById
    ClearEditText etName;
    @ViewById
    ClearEditText etAge;
    @ViewById
    ImageView imgMaleCheck;//0是女性，1是男性
    @ViewById
    ImageView imgFemaleCheck;

    @Bean
    LoginUserManager userManager;
    @Bean
    OrderTask orderTask;

    /**
     * Starts as the stored gender; isValid accepts only 0 or 1, so any other stored value blocks
     * confirming until a gender button is pressed.
     */
    private int gender;
    /**
     * Updated from the field only on confirm, then written to the cached user when the update
     * event arrives.
     */
    private int age;


    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_confirm_customer_info);

        User user = userManager.getUser();
        etName.setText(user.getName());
        imgMaleCheck.setSelected(user.getGender() == 1);
        imgFemaleCheck.setSelected(user.getGender() == 0);
        // An age of 0 counts as unset, so the field is left empty and must be filled before
        // confirming.
        if (user.getAge() != 0) {
            etAge.setText(String.valueOf(user.getAge()));
        }
        gender = user.getGender();
        age = user.getAge();

    }

    @Click(R.id.btn_confirm)
    public void onConfirmClick() {
        if (isValid()) {

            // isValid has already rejected an empty age, so the trimmed text is parsed here.
            age = Integer.parseInt(etAge.getText().toString().trim());
            orderTask.updatePatientInfo(etName.getText().toString().trim(), gender, age);

        }
    }

    @Click(R.id.btn_male)
    protected void onMaleGenderClick() {
        gender = 1;
        imgMaleCheck.setSelected(true);
        imgFemaleCheck.setSelected(false);
    }

    @Click(R.id.btn_female)
    protected void onFemaleGenderClick() {
        gender = 0;
        imgMaleCheck.setSelected(false);
        imgFemaleCheck.setSelected(true);
    }

    /**
     * 判断各项数据是否合法
     */
    private boolean isValid() {
        // Checks run in order name, gender, age, and only the first failure is shown.
        if (etName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.tip_edit_name_invalid, Toast.LENGTH_SHORT).show();
            return false;
        } else if (gender != 1 && gender != 0) {
            Toast.makeText(this, R.string.tip_edit_gender_invalid, Toast.LENGTH_SHORT).show();
            return false;
        } else if (etAge.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.tip_edit_age_invalid, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 更新就诊人信息成功事件
     */
    public void onEventMainThread(UpdatePatientInfoEvent event) {
        // The cached user changes only after the update has succeeded, using the name text as it
        // is at that moment.
        userManager.getUser().setName(etName.getText().toString().trim());
        userManager.getUser().setGender(gender);
        userManager.getUser().setAge(age);
        // RESULT_OK tells the caller that the patient info is now saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Needed for UpdatePatientInfoEvent to reach this screen; undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
