/*
 * One load call and one callback.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.DeptListV2Bean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Visit by department: the two-level department list. A failed load hands null.
 */
public interface VisitDeptContract {

    interface VisitDeptView extends BaseContract.BaseView {

        void showDepts(DeptListV2Bean list);
    }

    interface Presenter extends BaseContract.BasePresenter<VisitDeptView> {

        /**
         * Takes no arguments; the whole list arrives as one DeptListV2Bean.
         */
        void loadDepts();
    }
}
