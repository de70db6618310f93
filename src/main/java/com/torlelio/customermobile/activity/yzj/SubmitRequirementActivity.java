/*
 * Collects a mobile number and free-text content, checks both, and submits them through YZJTask. A
 * live counter shows how many of 300 characters remain. The screen closes with a toast once
 * SubmitRequirementSuccessEvent arrives over the EventBus it registers with during onCreate.
 */
package com.torlelio.customermobile.activity.yzj;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.SubmitRequirementSuccessEvent;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Desc:提交预诊金需求
 */
@EActivity(R.layout.activity_submit_requirement)
public class SubmitRequirementActivity extends BaseActivity {

    private int MAX_COUNT = 300;

    @ViewById
    EditText etMobile;
    @ViewById
    EditText etContent;
    @ViewById
    TextView tvCount;

    @Bean
    YZJTask yzjTask;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_submit_requirement);
    }

    @Click(R.id.btn_confirm)
    protected void onConfirmClick() {
        if (validInfo()) {
            yzjTask.submitYZJRequirement(etMobile.getText().toString().trim(), etContent.getText().toString().trim());
        }
    }

    @AfterTextChange(R.id.et_content)
    void afterTextChangedOnSpeciality(Editable editable, TextView textView) {
        // The count uses the untrimmed text, while submission trims. Typing 12 characters shows
        // 288, and passing 300 shows a negative number.
        int leftCount = MAX_COUNT - editable.toString().length();
        tvCount.setText(String.valueOf(leftCount));
    }

    private boolean validInfo() {
        // If either trimmed field is empty, one message is shown and the check stops there. The
        // length check below runs only when both fields have content.
        if (etContent.getText().toString().trim().length() == 0 || etMobile.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.text_info_invalid, Toast.LENGTH_SHORT).show();
            return false;
        } else if (etMobile.getText().toString().trim().length() < 11) {
            Toast.makeText(this, R.string.error_mobile_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void onEventMainThread(SubmitRequirementSuccessEvent event) {
        Toast.makeText(SubmitRequirementActivity.this, R.string.tip_cert_request_success, Toast.LENGTH_SHORT).show();
        // Closing here means a successful submission cannot be sent again from this screen.
        finish();
    }

    ///////////////////////////
    //        Event          //
    ///////////////////////////
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
