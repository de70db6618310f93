/*
 * Declares a page with one load and one answer. loadWithdrawFlow fetches the withdraw flow, and
 * showWithdrawFlow receives it as an InviteWithdrawFlowBean.
 */
package com.torlelio.customermobile.ui.personal.contract;

import com.torlelio.customermobile.bean.InviteWithdrawFlowBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface WithdrawFlowContract {

    interface WithdrawFlowView extends BaseContract.BaseView {

        void showWithdrawFlow(InviteWithdrawFlowBean inviteWithdrawFlowBean);
    }

    interface Presenter extends BaseContract.BasePresenter<WithdrawFlowView> {

        void loadWithdrawFlow();
    }
}
