/*
 * A second hospital comment screen that collects a visit price, comment content and a remark.
 * Patient details are validated by CommentValidator, and photo picking, upload and removal are
 * handled by CommentDoctorPresenter. Tapping submit validates the form, saves the remark and asks
 * the presenter to upload images. The comment request itself is sent only when a
 * CommentSubmitEvent arrives, using that event's data as one of its values. A CommentSuccessEvent
 * closes the screen with RESULT_OK.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.CommentSubmitEvent;
import com.torlelio.customermobile.event.CommentSuccessEvent;
import com.torlelio.customermobile.module.bean.CommentDoctorPresenter;
import com.torlelio.customermobile.model.bean.CommentValidator;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.plugin.event.PayResultEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 评论医院
 */
@EActivity(R.layout.activity_comment_hospital_v2)
public class CommentHospitalActivityV2 extends BaseActivity {

    @Extra
    int hospitalId;
    @Extra
    String hospitalName;
    @ViewById
    EditText priceEdit; // 就诊价格
    @ViewById
    EditText contentEdit;
    @ViewById
    EditText remarkEdit;
    @Bean
    CommentValidator patientInfoHelper;
    @Bean
    CommentDoctorPresenter submitHelper;
    @Bean
    HospitalListBean3 commentApi; // 评论医院接口
    /**
     * Captured when submit is tapped, so the later submit event uses the remark as it was then.
     * The content field, by contrast, is read when the event arrives.
     */
    private String remarkText;

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("");
        getRightButton().setText("");
    }

    @OnActivityResult(67)
    protected void onCameraResult(int resultCode, Intent data) {
        // Camera results (67) go to the presenter unchanged.
        submitHelper.handleUploadResult(resultCode, data);
    }

    @Click(R.id.tvCommit)
    protected void onSubmitClick() {
        // 验证就诊人信息
        if (!patientInfoHelper.validate()) {
            return;
        }

        // 验证就诊价格
        if (priceEdit.getText().toString().trim().length() == 0) {
            Toast.makeText(context, "请输入就诊价格", Toast.LENGTH_SHORT).show();
            return;
        }
        remarkText = remarkEdit.getText().toString().trim();
        // 提交评论
        submitHelper.uploadImages();
    }

    @OnActivityResult(66)
    protected void onPhotoSelectResult(int resultCode, Intent data) {
        submitHelper.handlePickedResult(resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CommentSubmitEvent submitEvent) {
        int price;
        try {
            // The earlier blank check does not guarantee a whole number. Input such as "12.5"
            // fails parseInt here, shows the same tip and sends nothing.
            price = Integer.parseInt(priceEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(context, "请输入就诊价格", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the hospital id, saved remark, current content, both patient values from the
        // validator, the event's data and the parsed price.
        commentApi.submitComment(hospitalId, remarkText, contentEdit.getText().toString().trim(), patientInfoHelper.getPrimaryValue(), patientInfoHelper.getSecondaryValue(),
                submitEvent.getData(), price, 0);
    }

    public void onEventMainThread(CommentSuccessEvent successEvent) {
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(PayResultEvent payResultEvent) {
        // Forwards the path to the presenter, which handles removing that photo.
        submitHelper.removeImage(payResultEvent.getPath()); // 删除图片
    }
}
