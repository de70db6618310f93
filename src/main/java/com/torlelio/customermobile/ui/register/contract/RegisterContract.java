/*
 * Declares the registration page's view callbacks and presenter calls. Patients, tips, case tags
 * and image results come through the presenter, and submission builds a casebook, creates an order
 * and submits it with a pay type.
 */
package com.torlelio.customermobile.ui.register.contract;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlelio.customermobile.bean.CasebookBean;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.ui.base.BaseContract;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

/**
 * MVP contract: what the page shows and what its presenter loads and sends. Submitting runs
 * submit, submitCase, createCasebook, createOrder and submitOrder in turn.
 */
public interface RegisterContract {

    interface RegisterView extends BaseContract.BaseView {

        void submitCase(String brief);

        void onCasebookLoaded(CasebookBean result);

        void onOrderCreated(CreateOrderResultBean result);

        void onOrderSubmitted(DefaultBean result);

        void showTips(DefaultBean result);

        /**
         * The patient id to leave out of the list comes back with the loaded list.
         */
        void showPatients(PatientListBean result, int excludedPatientId);
    }

    interface Presenter extends BaseContract.BasePresenter<RegisterView> {

        /**
         * Works directly on the page's activity, tag layout and case EditText.
         */
        void initCaseTags(Activity activity, AutoLineFeedLayout autoLineFeedLayout, EditText edCase);

        void loadPatients(int patientId);

        void loadTips(int type);

        /**
         * handleCaptureResult and handlePickResult both take the raw resultCode and Intent from an
         * activity result.
         */
        void handleCaptureResult(int resultCode, Intent data);

        void handlePickResult(int resultCode, Intent data);

        void submit();

        void createCasebook(int consultantId, String content, String brief);

        /**
         * Combines the doctor, the hospital address, the visit time, the patient and a casebook id
         * into one order.
         */
        void createOrder(Doctor doctor, HospitalAddress address, AccessVisitTimeData timeData, PatientListBean.PatientBean patient, String bookId);

        /**
         * useBalance is an int flag, and orderId and couponId are strings, as the server expects
         * them.
         */
        void submitOrder(int payType, String orderId, String couponId, int useBalance, int orderType);

        /**
         * Receives the pay outcome as a single raw string for the presenter to interpret.
         */
        void onPayResult(String data);
    }
}
