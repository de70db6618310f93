/*
 * Pairs the add-doctor screen with its presenter: the presenter posts the doctor form, and the
 * screen receives the parsed DefaultBean.
 */
package com.torlelio.customermobile.ui.proxy.contract;

import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter sends.
 */
public interface AddProxyDoctorContract {

    interface AddProxyDoctorView extends BaseContract.BaseView {

        /**
         * result is null after a network failure, so implementations must check for null before
         * reading it.
         */
        void onAddDoctorResult(DefaultBean result);
    }

    interface Presenter extends BaseContract.BasePresenter<AddProxyDoctorView> {

        /**
         * Hospital and title are each sent both as an id and as a display name.
         */
        void addDoctor(String doctorName, String city, int hospitalId, String hospitalName, String deptName, String mobile, int titleId, String titleName);
    }
}
