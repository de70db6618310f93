/*
 * Collects an institution comment with a price, then submits it in two stages. submitComment
 * checks the validator and a non-empty price and starts the image upload. A later
 * CommentSubmitEvent carries the upload data into commentManager.submitComment, together with the
 * parsed price and the validator's two values. Activity results 66 and 67 are forwarded to the
 * image helper, and a CommentSuccessEvent closes the screen with RESULT_OK.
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
 * 撰写机构评价
 */
@EActivity(R.layout.activity_comment_institution)
public class CommentInstitutionActivity extends BaseActivity {

    @Extra
    int hospitalId;
    @Extra
    String hospitalName;

    @ViewById
    EditText priceInput;
    @ViewById
    EditText contentInput;

    @Bean
    CommentValidator commentValidator;

    @Bean
    CommentDoctorPresenter imageUploader;

    @Bean
    HospitalListBean3 commentManager;

    @AfterViews
    protected void initViews()
    {
        enableBackButton();

        initTitle("填写评价");
        getRightButton().setText("发表");
    }

    /**
     * Results for request code 67 go to the helper's upload handler, and results for 66 go to its
     * pick handler.
     */
    @OnActivityResult(67)
    protected void handleUploadResult(int resultCode, Intent data)
    {
        imageUploader.handleUploadResult(resultCode, data);
    }

    @OnActivityResult(66)
    protected void handleSelectResult(int resultCode, Intent data)
    {
        imageUploader.handlePickedResult(resultCode, data);
    }

    @Click(R.id.btnNavRight)
    protected void submitComment() {

        // On failed validation this method returns without a message of its own.
        if(!commentValidator.validate()){
            return;
        }

        String price = priceInput.getText().toString().trim();

        // The price must be non-empty. It is not checked for digits here; the submit handler
        // rejects a price that parseInt cannot read.
        if (price.length() == 0) {
            Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
            return;
        }

        // This does not submit the comment. Submission continues in the CommentSubmitEvent handler
        // once that event arrives.
        imageUploader.uploadImages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CommentSuccessEvent event) {
        setResult(RESULT_OK);

        // Leaves the screen with RESULT_OK already set for the caller (onBackPressed would set RESULT_CANCELED).
        finish();
    }

    public void onEventMainThread(PayResultEvent event) {
        // Asks the image helper to remove the image at the path carried by the event.
        imageUploader.removeImage(event.getPath());
    }

    public void onEventMainThread(CommentSubmitEvent event) {
        int price;
        try {
            // The price is parsed again at submit time. " 120 " gives 120, while "12.5", or a
            // value beyond Integer.MAX_VALUE such as "3000000000", throws and shows the same toast
            // as an empty price.
            price = Integer.parseInt(priceInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
            return;
        }
        // The content is read and trimmed now, so it includes any edits made while the images were
        // uploading.
        commentManager.submitComment(hospitalId, "", contentInput.getText().toString().trim(),
                commentValidator.getPrimaryValue(),
                commentValidator.getSecondaryValue(),
                event.getData(), price, 3);
    }

}
