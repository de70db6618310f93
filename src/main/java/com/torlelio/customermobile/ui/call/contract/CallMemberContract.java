/*
 * Pairs the call-member page with its presenter: loadVipInfo takes no arguments, and its answer
 * arrives later through updateVipInfo, so the view has to be attached before the load starts.
 */
package com.torlelio.customermobile.ui.call.contract;

import com.torlelio.customermobile.bean.CallVipInfoBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface CallMemberContract {

    interface ICallMemberView extends BaseContract.BaseView {

        void updateVipInfo(CallVipInfoBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<ICallMemberView> {

        void loadVipInfo();
    }
}
