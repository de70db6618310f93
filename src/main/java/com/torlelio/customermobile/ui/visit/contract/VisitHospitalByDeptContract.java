/*
 * One paged load, and the page number decides which of the two callbacks gets the result.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Hospitals offering one department, page by page: page 1 refreshes the list, later pages are appended.
 * A failed load hands null.
 */
public interface VisitHospitalByDeptContract {

    interface IView extends BaseContract.BaseView {

        /**
         * Takes the inner HospitalResultItemBean, not the whole HospitalResultBean that
         * VisitHospitalContract uses.
         */
        void refreshHospitals(HospitalResultBean.HospitalResultItemBean hospitalResult);

        void loadMoreHospitals(HospitalResultBean.HospitalResultItemBean hospitalResult);
    }

    interface Presenter extends BaseContract.BasePresenter<IView> {

        /**
         * city is passed as a name string, and the department as deptId.
         */
        void loadHospitals(String city, int deptId, int pageIndex, double latitude, double longitude);
    }
}
