/*
 * Pairs the order screen with its presenter: the presenter posts the order form, and the screen
 * receives the parsed DefaultBean.
 */
package com.torlelio.customermobile.ui.proxy.contract;

import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter sends.
 */
public interface CommitProxyOrderContract {

    interface CommitProxyOrderView extends BaseContract.BaseView {

        /**
         * result is null after a network failure, so implementations must check for null before
         * reading it.
         */
        void onOrderResult(DefaultBean result);
    }

    interface Presenter extends BaseContract.BasePresenter<CommitProxyOrderView> {

        void commitOrder(int doctorId, String doctorName, String customerName, String customerMobile);
    }
}
