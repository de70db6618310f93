/*
 * Pairs the call-history page with its presenter: the caller passes a page number, page size and a
 * position, and one page of history comes back later through showCallHistory.
 */
package com.torlelio.customermobile.ui.call.contract;

import com.torlelio.customermobile.bean.CallInfoListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface CallHistoryContract {

    interface CallHistoryView extends BaseContract.BaseView {

        void showCallHistory(CallInfoListBean callInfoListBean);
    }

    interface Presenter extends BaseContract.BasePresenter<CallHistoryView> {

        void loadCallHistory(int page, int pageSize, double latitude, double longitude);
    }
}
