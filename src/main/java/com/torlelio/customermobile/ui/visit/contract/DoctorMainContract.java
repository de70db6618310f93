/*
 * Two independent loads keyed by the same doctorId, each with its own callback.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.DoctorItemBean;
import com.torlelio.customermobile.bean.DoctorVisitListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Doctor main page: the doctor's info and visit slots, loaded separately. A failed load hands null.
 */
public interface DoctorMainContract {

    interface DoctorMainView extends BaseContract.BaseView {

        void showDoctorInfo(DoctorItemBean doctorItemBean);

        void showVisitList(DoctorVisitListBean list);
    }

    interface Presenter extends BaseContract.BasePresenter<DoctorMainView> {

        /**
         * Nothing requires one load to finish before the other; either may complete first.
         */
        void loadDoctorInfo(int doctorId);

        void loadVisitList(int doctorId);
    }
}
