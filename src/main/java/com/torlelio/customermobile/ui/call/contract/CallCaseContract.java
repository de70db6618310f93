/*
 * Contract for a page that shows the list of call cases, loaded by its presenter in a single
 * request.
 */
package com.torlelio.customermobile.ui.call.contract;

import com.torlelio.customermobile.bean.CallCaseListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface CallCaseContract {

    interface CallCaseView extends BaseContract.BaseView {

        void showCallCases(CallCaseListBean callCaseListBean);
    }

    interface Presenter extends BaseContract.BasePresenter<CallCaseView> {

        /**
         * Reports through showCallCases, or showError on failure.
         */
        void loadCallCases();
    }
}
