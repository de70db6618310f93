/*
 * Pairs a hospital-list view with a presenter that loads hospitals for a city ID and a coordinate.
 */
package com.torlelio.customermobile.ui.grab.contract;

import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Grab hospital list: the hospitals of a city, nearest first; a failed load hands null.
 */
public interface HospitalContract {

    interface View extends BaseContract.BaseView {

        /**
         * Receives the parsed "item" of the answer, or null when the server reports an error or
         * the network fails.
         */
        void showHospitals(HospitalResultBean.HospitalResultItemBean hospitals);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadHospitals(int cityId, double latitude, double longitude);
    }
}
