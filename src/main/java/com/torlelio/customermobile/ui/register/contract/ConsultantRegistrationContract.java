/*
 * Declares the consultant registration page. The presenter drives the patient list, the case tag
 * widgets and image or photo results, and sends the application. The page receives the patients,
 * the result of applying, and a mid-submission callback.
 */
package com.torlelio.customermobile.ui.register.contract;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.ui.base.BaseContract;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

/**
 * MVP contract: what the page shows and what its presenter loads and sends. Submitting runs
 * startSubmit, submitApplication and apply in turn.
 */
public interface ConsultantRegistrationContract {

    interface ConsultantRegistrationView extends BaseContract.BaseView {

        void onApplySuccess(DefaultBean defaultBean);

        void showPatient(PatientListBean patientListBean, int patientId);

        /**
         * Declared on the view rather than the presenter, so the submit sequence passes through
         * the page before apply is called.
         */
        void submitApplication(String userName);
    }

    interface Presenter extends BaseContract.BasePresenter<ConsultantRegistrationView> {

        /**
         * The presenter receives the page's own activity, tag layout and case EditText and works
         * on those widgets directly.
         */
        void initCaseViews(Activity activity, AutoLineFeedLayout autoLineFeedLayout, EditText edCase);

        void loadPatients(int patientId);

        /**
         * This call and handlePhotoResult take resultCode and the Intent exactly as an activity
         * result delivers them.
         */
        void handleImageResult(int resultCode, Intent data);

        void handlePhotoResult(int resultCode, Intent data);

        void startSubmit();

        /**
         * Takes the chosen doctor and patient together with the consult details and the user name
         * in a single call.
         */
        void apply(Doctor doctor, PatientListBean.PatientBean patient, String sourceCode, int consultType, String content, String userName);
    }
}
