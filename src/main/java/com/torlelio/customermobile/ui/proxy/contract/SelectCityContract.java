/*
 * Pairs the city picker with its presenter, which loads areas and passes them back as an
 * AreaListBean.
 */
package com.torlelio.customermobile.ui.proxy.contract;

import com.torlelio.customermobile.bean.AreaListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface SelectCityContract {

    interface SelectCityView extends BaseContract.BaseView {

        void showAreas(AreaListBean sBean);
    }

    interface Presenter extends BaseContract.BasePresenter<SelectCityView> {

        /**
         * parentId is sent as the query parameter of the area list request.
         */
        void getAreaList(int parentId);
    }
}
