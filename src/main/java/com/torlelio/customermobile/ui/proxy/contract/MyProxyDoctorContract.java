/*
 * Pairs the proxy doctor list with its presenter, which loads one page at a time.
 */
package com.torlelio.customermobile.ui.proxy.contract;

import com.torlelio.customermobile.bean.ProxyDoctorListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface MyProxyDoctorContract {

    interface View2 extends BaseContract.BaseView {

        /**
         * Called for page 1 and replaces the list; the bean is null after a network failure.
         */
        void showDoctorList(ProxyDoctorListBean proxyDoctorListBean);

        /**
         * Called for later pages and adds to the list; the bean is null after a network failure.
         */
        void appendDoctorList(ProxyDoctorListBean proxyDoctorListBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View2> {

        void getDoctorList(int status, int pageIndex, int pageSize);
    }
}
