/*
 * Presenter for the visit tab that fetches banners, city info and nearby hospitals, each by a GET
 * whose anonymous handler forwards to the attached VisitView. attachView sets the view field and
 * detachView clears it, and each callback checks it, so a late response after detach is ignored.
 * loadHospitals only builds parameters and delegates to the package-private loadHospitalPage,
 * which subclasses reuse with other paths and parameter sets. Each handler converts the whole JSON
 * response with Gson into the bean type its view method takes.
 */
package com.torlelio.customermobile.ui.visit.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.BannerListBean;
import com.torlelio.customermobile.bean.CityInfoBean;
import com.torlelio.customermobile.bean.HospitalResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.visit.contract.VisitContract;
import com.torlelio.customermobile.ui.visit.contract.visit.VisitView;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the visit tab through BaseHttpService and hands the beans to the view; a failed request hands null.
 */
public class VisitPresenter implements VisitContract.Presenter {

    private final Context context;
    /**
     * Only the callbacks read this field, when a response arrives after the request; null means
     * there is no screen to update.
     */
    private VisitView view;

    @Inject
    public VisitPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(VisitView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadBanners(int cityCode) {
        // A service is fetched for each call, and its handler is set before get, so the outcome of
        // this request reaches the handler built here.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showBanners(new Gson().fromJson(response.toString(), BannerListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base class error handling runs first, then the banner slot of the view gets
                // null.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showBanners(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showBanners(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        // Banners are requested per city, sent as the integer cityCode query parameter.
        params.put("cityCode", cityCode);
        httpService.get("/meta?m=visitBanners", params);
    }

    @Override
    public void loadCityInfo(String cityName) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // A successful response is mapped whole onto CityInfoBean.
                    view.showCityInfo(new Gson().fromJson(response.toString(), CityInfoBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showCityInfo(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showCityInfo(null);
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("cityName", cityName);
        // The city is sent by name here, while banners and hospitals use a numeric code.
        httpService.get("/meta?m=cityInfo", params);
    }

    @Override
    public void loadHospitals(int pageIndex, double latitude, double longitude, int cityCode) {
        RequestParams params = new RequestParams();
        params.put("page", pageIndex);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("cityCode", cityCode);
        loadHospitalPage(pageIndex, "/hospital?m=visitNearby", params);
    }

    /**
     * Page 1 replaces the hospital list, later pages are appended.
     */
    void loadHospitalPage(final int pageIndex, String url, RequestParams params) {
        // url and params are used as the caller built them, so this method only decides where the
        // result goes.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    HospitalResultBean bean = new Gson().fromJson(response.toString(), HospitalResultBean.class);
                    // The final pageIndex captured by the handler picks the view method: 1 calls
                    // showHospitals, and any other value, 2 for example, calls appendHospitals.
                    if (pageIndex == 1) {
                        view.showHospitals(bean);
                    } else {
                        view.appendHospitals(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    // Failure follows the same page routing with null, so a failed later page
                    // reaches appendHospitals(null) and not showHospitals.
                    if (pageIndex == 1) {
                        view.showHospitals(null);
                    } else {
                        view.appendHospitals(null);
                    }
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    if (pageIndex == 1) {
                        view.showHospitals(null);
                    } else {
                        view.appendHospitals(null);
                    }
                }
            }
        });
        // The request is sent only after the handler above has been installed.
        httpService.get(url, params);
    }
}
