/*
 * Declares the withdraw page. The presenter loads the invite account and the invite list
 * separately. loadAccountInfo is answered through showAccount and loadInviteList through
 * showInviteList, so they may arrive in either order.
 */
package com.torlelio.customermobile.ui.personal.contract;

import com.torlelio.customermobile.bean.CallInviteListBean;
import com.torlelio.customermobile.bean.InviteAccountBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface WithdrawContract {

    interface WithdrawContractView extends BaseContract.BaseView {

        void showInviteList(CallInviteListBean callInviteListBean);

        void showAccount(InviteAccountBean inviteAccountBean);
    }

    interface Presenter extends BaseContract.BasePresenter<WithdrawContractView> {

        void loadAccountInfo();

        void loadInviteList();
    }
}
