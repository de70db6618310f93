/*
 * The disease hospital page asks for one page of hospitals by disease and user, and gets each page
 * through showHospitals or appendHospitals.
 */
package com.torlelio.customermobile.ui.ai.contract;

import com.torlelio.customermobile.bean.HospitalListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface DiseaseHospitalContract {

    interface DiseaseHospitalView extends BaseContract.BaseView {

        void showHospitals(HospitalListBean bean);

        void appendHospitals(HospitalListBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<DiseaseHospitalView> {

        /**
         * pageIndex and pageSize choose the slice of hospitals to load.
         */
        void loadHospitals(int diseaseId, int userId, int pageIndex, int pageSize);
    }
}
