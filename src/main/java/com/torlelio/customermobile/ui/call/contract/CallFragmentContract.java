/*
 * Contract for the call page: the presenter loads the call configuration and places call requests,
 * whose results come back to the view.
 */
package com.torlelio.customermobile.ui.call.contract;

import com.torlelio.customermobile.bean.CallInfoConfigBean;
import com.torlelio.customermobile.bean.CallResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface CallFragmentContract {

    interface CallFragmentView extends BaseContract.BaseView {

        void showCallInfo(CallInfoConfigBean callInfoConfigBean);

        /**
         * Receives the result of requestCall; the view decides what to do with it.
         */
        void handleCallResult(CallResultBean callResultBean);
    }

    interface Presenter extends BaseContract.BasePresenter<CallFragmentView> {

        void loadCallInfo();

        /**
         * Takes no arguments.
         */
        void requestCall();
    }
}
