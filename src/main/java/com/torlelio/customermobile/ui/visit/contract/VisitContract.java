/*
 * Names the tab's view and presenter on top of visit.VisitView.
 */
package com.torlelio.customermobile.ui.visit.contract;

import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Visit tab: banners of the city, the located city and the hospitals near the user, page by page
 * (page 1 replaces the list, later pages are appended). A failed load hands null.
 */
public interface VisitContract {

    /**
     * Adds nothing to visit.VisitView.
     */
    interface VisitView extends com.torlelio.customermobile.ui.visit.contract.visit.VisitView {
    }

    /**
     * The presenter is typed on visit.VisitView, not on VisitContract.VisitView, so any
     * visit.VisitView can attach.
     */
    interface Presenter extends BaseContract.BasePresenter<com.torlelio.customermobile.ui.visit.contract.visit.VisitView> {

        void loadBanners(int cityCode);

        void loadCityInfo(String cityName);

        /**
         * cityCode is an int here, while loadCityInfo takes a city name.
         */
        void loadHospitals(int pageIndex, double latitude, double longitude, int cityCode);
    }
}
