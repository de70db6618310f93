/*
 * One view fed by three separate loads, with a pair of callbacks for the paged hospitals.
 */
package com.torlelio.customermobile.ui.visit.contract.visit;

import com.torlelio.customermobile.bean.BannerListBean;
import com.torlelio.customermobile.bean.CityInfoBean;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Visit tab (V1): banners of the city, the located city and the hospitals (near the user or of the selected
 * department), page by page: page 1 replaces the list, later pages are appended. A failed load hands null.
 */
public interface VisitView extends BaseContract.BaseView {

    void showBanners(BannerListBean bannerListBean);

    void showCityInfo(CityInfoBean cityInfoBean);

    /**
     * Serves both hospital sources, the list near the user and the list of a department, for the
     * first page.
     */
    void showHospitals(HospitalResultBean hospitalResultBean);

    /**
     * Takes the later pages from either source.
     */
    void appendHospitals(HospitalResultBean hospitalResultBean);
}
