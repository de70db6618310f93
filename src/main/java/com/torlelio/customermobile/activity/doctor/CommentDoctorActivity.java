/*
 * Collects a whole-star score and a trimmed text for the doctor passed in as an extra, checks
 * both, and posts them through the doctor info service. The service and views are injected before
 * initViews fills in the doctor's name. The commit click sets a success callback on the shared
 * service bean and only then sends the request, so the callback is in place before any reply can
 * arrive.
 */
package com.torlelio.customermobile.activity.doctor;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.api.DoctorInfoService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Comment on a doctor: a star score and a text. A posted comment closes the screen with RESULT_OK,
 * so the doctor page reloads its comments.
 */
@EActivity(R.layout.activity_comment_doctor)
public class CommentDoctorActivity extends BaseActivity {

    @Extra
    Doctor doctor;

    @ViewById
    TextView tvDoctorName;

    @ViewById
    RatingBar ratingBar;

    @ViewById
    EditText etContent;

    @Bean
    DoctorInfoService doctorInfoService;

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("评价医生");
        tvDoctorName.setText(doctor.getName());
    }

    @Click(R.id.tvCommit)
    protected void onCommitClick() {
        // The cast truncates: 2.5 stars becomes 2, and half a star becomes 0, which the check
        // below rejects.
        int score = (int) ratingBar.getRating();
        String content = etContent.getText().toString().trim();
        if (score == 0) {
            Toast.makeText(this, "请选择评分", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
            return;
        }
        doctorInfoService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                Toast.makeText(CommentDoctorActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                // Only the success path sets RESULT_OK and closes the screen; otherwise the screen
                // and the typed text stay as they are.
                setResult(RESULT_OK);
                finish();
            }
        });
        doctorInfoService.commentDoctor(doctor.getConsultantId(), score, content);
    }
}
