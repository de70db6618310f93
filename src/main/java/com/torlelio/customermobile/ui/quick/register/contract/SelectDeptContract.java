/*
 * Declares a single round trip: load the departments of one hospital and show them.
 */
package com.torlelio.customermobile.ui.quick.register.contract;

import com.torlelio.customermobile.bean.QuickRegisterDeptListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface SelectDeptContract {

    interface SelectDeptView extends BaseContract.BaseView {

        void showDepartments(QuickRegisterDeptListBean data);
    }

    interface Presenter extends BaseContract.BasePresenter<SelectDeptView> {

        void loadDepartments(int hospitalId);
    }
}
