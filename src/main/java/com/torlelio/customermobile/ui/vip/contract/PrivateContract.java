/*
 * MVP pair for the paged list of private hospitals near a position.
 */
package com.torlelio.customermobile.ui.vip.contract;

import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Private hospitals near the user; a failed load hands null.
 */
public interface PrivateContract {

    interface PrivateView extends BaseContract.BaseView {

        void showHospitals(HospitalResultBean resultBean);
    }

    interface Presenter extends BaseContract.BasePresenter<PrivateView> {

        /**
         * Loads one page of hospitals for the given latitude and longitude; the result goes to
         * showHospitals.
         */
        void loadHospitals(int page, int pageSize, double latitude, double longitude);
    }
}
