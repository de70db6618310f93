/*
 * One paged load, and pageIndex decides whether refreshHospitals or loadMoreHospitals gets the
 * result.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Hospital list by filter (1 famous, 0 distance), page by page: page 1 refreshes the list, later pages are
 * appended. A failed load hands null.
 */
public interface VisitHospitalContract {

    interface IView extends BaseContract.BaseView {

        void refreshHospitals(HospitalResultBean hospitalResult);

        void loadMoreHospitals(HospitalResultBean hospitalResult);
    }

    interface Presenter extends BaseContract.BasePresenter<IView> {

        /**
         * filterType comes last, after the coordinates; being an int, values other than the two
         * listed also compile.
         */
        void loadHospitals(String city, int pageIndex, double latitude, double longitude, int filterType);
    }
}
