/*
 * Pairs each presenter call for the quick register confirm page with a view callback: loadPatients
 * with showPatients, loadTips with showTips, createCasebook with onCasebookLoaded, and createOrder
 * with onOrderCreated. Failures go through the base view.
 */
package com.torlelio.customermobile.ui.quick.register.contract;

import com.torlelio.customermobile.bean.CasebookBean;
import com.torlelio.customermobile.bean.CreateOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.PatientListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface ConfirmQuickRegisterOrderContract {

    interface ConfirmQuickRegisterOrderView extends BaseContract.BaseView {

        void onCasebookLoaded(CasebookBean casebook);

        /**
         * Receives the parsed CreateOrderResultBean, the same type the payment screen's start
         * method takes.
         */
        void onOrderCreated(CreateOrderResultBean order);

        void showTips(DefaultBean bean);

        void showPatients(PatientListBean patientList, int patientId);
    }

    interface Presenter extends BaseContract.BasePresenter<ConfirmQuickRegisterOrderView> {

        void loadPatients(int patientId);

        void loadTips(int type);

        void createCasebook(String brief);

        /**
         * The implementation sends only the patient's id. Each other argument goes out as a form
         * field under its own name.
         */
        void createOrder(String appointmentDate, int datePeriod, PatientListBean.PatientBean patient, String bookId, int hospitalId, String hospitalName, String department, int accompanyType, int orderType);
    }
}
