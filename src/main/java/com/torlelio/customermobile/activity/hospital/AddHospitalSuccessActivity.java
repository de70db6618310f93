/*
 * Confirmation screen shown after a hospital is submitted, with a back button and a fixed title;
 * leaving it with back records RESULT_OK.
 */
package com.torlelio.customermobile.activity.hospital;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_add_hospital_success)
public class AddHospitalSuccessActivity extends BaseActivity {

    @AfterViews
    protected void initViews(){
        enableBackButton();
        initTitle("提交成功");
    }

    @Override
    public void onBackPressed() {
        // Set before super so the result is in place when the back press finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
