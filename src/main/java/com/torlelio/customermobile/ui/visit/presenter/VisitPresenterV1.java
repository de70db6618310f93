/*
 * Subclass of VisitPresenter that adds two hospital queries, nearby and by department. Each builds
 * its own parameters and reuses loadHospitalPage, so paging, view routing and the null-on-failure
 * path come from the parent.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import javax.inject.Inject;

/**
 * Loads the visit tab (V1) through BaseHttpService and hands the beans to the view; a failed request hands null.
 */
public class VisitPresenterV1 extends VisitPresenter {

    @Inject
    public VisitPresenterV1(Context context) {
        super(context);
    }

    /**
     * Same path and parameter names as the parent's loadHospitals, but the arguments take
     * longitude before latitude.
     */
    public void loadNearbyHospitals(int pageIndex, double longitude, double latitude, int cityCode) {
        RequestParams params = new RequestParams();
        params.put("page", pageIndex);
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("cityCode", cityCode);
        loadHospitalPage(pageIndex, "/hospital?m=visitNearby", params);
    }

    /**
     * Queries by department within a city code and sends the page and coordinates the same way as
     * the nearby query.
     */
    public void loadDeptHospitals(int cityCode, String deptName, int pageIndex, double longitude, double latitude) {
        RequestParams params = new RequestParams();
        params.put("cityCode", cityCode);
        params.put("deptName", deptName);
        params.put("page", pageIndex);
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        loadHospitalPage(pageIndex, "/hospital?m=byDeptName", params);
    }
}
