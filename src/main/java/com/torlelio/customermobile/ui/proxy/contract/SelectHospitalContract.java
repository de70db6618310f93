/*
 * Pairs the hospital picker with its presenter, which loads hospitals and passes them back as a
 * HospitalListBean.
 */
package com.torlelio.customermobile.ui.proxy.contract;

import com.torlelio.customermobile.bean.HospitalListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface SelectHospitalContract {

    interface SelectHospitalView extends BaseContract.BaseView {

        void showHospitals(HospitalListBean sBean);
    }

    interface Presenter extends BaseContract.BasePresenter<SelectHospitalView> {

        /**
         * cityId selects which hospitals the presenter requests.
         */
        void getHospitalList(int cityId);
    }
}
