/*
 * The disease doctor page asks for one page of doctors by disease and user, and gets each page
 * through showDoctors or appendDoctors.
 */
package com.torlelio.customermobile.ui.ai.contract;

import com.torlelio.customermobile.bean.DoctorListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface DiseaseDoctorContract {

    interface DiseaseDoctorView extends BaseContract.BaseView {

        void showDoctors(DoctorListBean bean);

        void appendDoctors(DoctorListBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<DiseaseDoctorView> {

        /**
         * pageIndex and pageSize choose which slice of the doctors is loaded.
         */
        void loadDoctors(int diseaseId, int userId, int pageIndex, int pageSize);
    }
}
