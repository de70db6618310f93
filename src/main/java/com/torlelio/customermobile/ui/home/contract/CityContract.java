/*
 * Pairs the city picker view with the presenter that fills it. The view calls loadCityList, and
 * the result comes back later through onCityListLoaded as either the parsed bean or nothing.
 */
package com.torlelio.customermobile.ui.home.contract;

import com.torlelio.customermobile.bean.AllCityBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * City selection: the presenter loads all cities with the hot ones; a failed load hands null.
 */
public interface CityContract {

    interface CityView extends BaseContract.BaseView {

        void onCityListLoaded(AllCityBean allCityBean);
    }

    interface Presenter extends BaseContract.BasePresenter<CityView> {

        void loadCityList();
    }
}
