/*
 * Pairs the proxy info screen with its presenter, which loads the info and passes it back as a
 * ProxyInfoBean.
 */
package com.torlelio.customermobile.ui.proxy.contract;

import com.torlelio.customermobile.bean.ProxyInfoBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface MyProxyContract {

    interface View2 extends BaseContract.BaseView {

        /**
         * Receives null after a network failure.
         */
        void showProxyInfo(ProxyInfoBean proxyInfoBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View2> {

        void getProxyInfo();
    }
}
