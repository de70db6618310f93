/*
 * Runs the doctor application flow on top of the shared case image row. startSubmit begins the
 * image upload, and once it finishes the view receives the logged-in user's name; apply then posts
 * the application with the patient, the consult details and the names kept in uploadedNames.
 * Camera and picker results are passed unchanged from the view's handlers to the shared image
 * code.
 */
package com.torlelio.customermobile.ui.register.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.register.contract.ConsultantRegistrationContract;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Application for a doctor's registration: loads the patients, keeps the case images, and on
 * submit uploads the images, then sends the application with the uploaded file names, handing
 * the result to the view; a failed request hands null to the view.
 */
public class ConsultantRegistrationPresenter extends CaseImagesPresenter<ConsultantRegistrationContract.ConsultantRegistrationView> implements ConsultantRegistrationContract.Presenter {

    @Inject
    public ConsultantRegistrationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void showPatients(PatientListBean result, int patientId) {
        // Patient loading is done in PatientsPresenter; this only passes on the list and the id of
        // the patient to select.
        view.showPatient(result, patientId);
    }

    @Override
    public void initCaseViews(Activity activity, AutoLineFeedLayout autoLineFeedLayout, EditText edCase) {
        // edCase is not used here; only the image row is set up.
        initCaseImages(activity, autoLineFeedLayout);
    }

    @Override
    public void handleImageResult(int resultCode, Intent data) {
        // The intent is not read, because the camera wrote its photo to the URI chosen when it was
        // started.
        captureResult(resultCode);
    }

    @Override
    public void handlePhotoResult(int resultCode, Intent data) {
        pickResult(resultCode, data);
    }

    /**
     * Hands the logged-in user's name to the view, which then calls apply.
     */
    @Override
    void uploadFinished(String names) {
        if (view != null) {
            // The joined names argument is not passed on; apply reads uploadedNames directly, so
            // it has to run after this upload run has finished. A missing login gives an empty
            // name.
            User user = LoginUtils.getLoginUser(context);
            view.submitApplication(user == null ? "" : user.getName());
        }
    }

    @Override
    void uploadFailed() {
        if (view != null) {
            // An upload failure reuses the application result callback with null, the same value a
            // network failure in apply delivers.
            view.onApplySuccess(null);
        }
    }

    @Override
    public void startSubmit() {
        // Starting at index 0 clears the names left from any earlier run.
        uploadImage(0);
    }

    @Override
    public void apply(Doctor doctor, PatientListBean.PatientBean patient, String sourceCode, int consultType, String content, String userName) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.onApplySuccess(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    // Unlike a network failure, an error response is still parsed into a
                    // DefaultBean and handed to the view.
                    view.onApplySuccess(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onApplySuccess(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("consultantId", doctor.getConsultantId());
        params.put("patientId", patient.getId());
        params.put("name", patient.getName());
        params.put("mobile", patient.getMobile());
        params.put("cardNo", patient.getCardNo());
        params.put("sourceCode", sourceCode);
        params.put("consultType", consultType);
        params.put("content", content);
        // Sent as one comma-joined string in upload order; it is empty when no images were chosen.
        params.put("images", TextUtils.join(",", uploadedNames));
        params.put("userName", userName);
        httpService.post("/registration?m=apply", params);
    }
}
