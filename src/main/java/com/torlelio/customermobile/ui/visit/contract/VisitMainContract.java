/*
 * The department strip loads on its own first, then hospitals are requested for the department the
 * user selects.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.FixedDeptListBean;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Visit main page: the fixed department strip, then the hospitals of the selected department page by page
 * (page 1 goes to appendHospitals, which replaces the list; later pages to showMoreHospitals). A failed load hands null.
 */
public interface VisitMainContract {

    interface VisitMainView extends BaseContract.BaseView {

        void showDeptList(FixedDeptListBean result);

        void appendHospitals(HospitalResultBean result);

        /**
         * Takes every page after the first.
         */
        void showMoreHospitals(HospitalResultBean result);
    }

    interface Presenter extends BaseContract.BasePresenter<VisitMainView> {

        void loadDeptList();

        /**
         * deptName is a String, so the department is chosen by its name, not by an id.
         */
        void loadHospitals(String city, String deptName, int pageIndex, double latitude, double longitude);
    }
}
