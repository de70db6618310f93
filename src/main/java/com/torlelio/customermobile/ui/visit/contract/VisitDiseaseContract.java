/*
 * One load call without arguments and one callback.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.bean.IllnessListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Visit by disease: disease categories with their diseases. A failed load hands null.
 */
public interface VisitDiseaseContract {

    interface VisitDiseaseView extends BaseContract.BaseView {

        /**
         * Receives every category and its diseases at once in a single IllnessListBean.
         */
        void showIllnessList(IllnessListBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<VisitDiseaseView> {

        void loadIllnessList();
    }
}
