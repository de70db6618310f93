/*
 * Pairs the doctor picker with its presenter. The view has two callbacks that take the same
 * ProxyDoctorListBean type.
 */
package com.torlelio.customermobile.ui.proxy.contract;

import com.torlelio.customermobile.bean.ProxyDoctorListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface SelectDoctorContract {

    interface SelectDoctorView extends BaseContract.BaseView {

        void showDoctors(ProxyDoctorListBean sBean);

        void onDoctorsLoaded(ProxyDoctorListBean sBean);
    }

    interface Presenter extends BaseContract.BasePresenter<SelectDoctorView> {

        /**
         * Takes a status filter and paging values, passed as a page index and a page size.
         */
        void getProxyDoctorList(int status, int pageIndex, int pageSize);
    }
}
