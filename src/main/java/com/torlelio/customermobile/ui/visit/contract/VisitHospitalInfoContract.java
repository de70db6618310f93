/*
 * Both callbacks are fed from a single hospital id.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.DeptListV1Bean;
import com.torlelio.customermobile.bean.PublicHospitalInfoResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Hospital page of the visit flow: its departments (null on a failed load) and its info (a failed load
 * shows the error state).
 */
public interface VisitHospitalInfoContract {

    interface IView extends BaseContract.BaseView {

        /**
         * Receives the department list, or null when that load fails.
         */
        void showDepartments(DeptListV1Bean deptListResult);

        void showHospitalInfo(PublicHospitalInfoResultBean hospitalInfo);
    }

    interface Presenter extends BaseContract.BasePresenter<IView> {

        /**
         * The second overload adds a city name ahead of the hospital id.
         */
        void load(int hospitalId);

        void load(String city, int hospitalId);
    }
}
