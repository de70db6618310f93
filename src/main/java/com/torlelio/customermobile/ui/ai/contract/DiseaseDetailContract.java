/*
 * The disease detail page asks for one disease by id and location and gets a DiseaseDetailBean
 * back.
 */
package com.torlelio.customermobile.ui.ai.contract;

import com.torlelio.customermobile.bean.DiseaseDetailBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface DiseaseDetailContract {

    interface DiseaseDetailView extends BaseContract.BaseView {

        void showDetail(DiseaseDetailBean disease);
    }

    interface Presenter extends BaseContract.BasePresenter<DiseaseDetailView> {

        /**
         * The location travels as text in the request URL.
         */
        void getDiseaseDetail(int diseaseId, String location);
    }
}
