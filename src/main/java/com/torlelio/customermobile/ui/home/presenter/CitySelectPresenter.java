/*
 * Fetches every city for the city picker in one GET and gives the view a parsed AllCityBean. The
 * view gets null instead when the server reports an error or the network fails. attachView sets
 * the view reference and detachView clears it. Every callback checks it, so a response that
 * arrives after detach is dropped.
 */
package com.torlelio.customermobile.ui.home.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.AllCityBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.home.contract.CityContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the city list ("list" and "hotList") through BaseHttpService and hands it to the view.
 */
public class CitySelectPresenter implements CityContract.Presenter {

    private final Context context;
    private CityContract.CityView view;

    @Inject
    public CitySelectPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(CityContract.CityView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadCityList() {
        // A new service is taken for this call. Its handler has to be set before get below sends
        // the request that the handler answers.
        BaseHttpService service = BaseHttpService_.getInstance_(context);
        service.setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // A new Gson maps the whole response object onto AllCityBean, so the view
                    // never sees the raw JSON.
                    view.onCityListLoaded(new Gson().fromJson(response.toString(), AllCityBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's own onError runs first. The view then gets null, just as it
                // does on a network failure.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.onCityListLoaded(null);
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.onCityListLoaded(null);
                }
            }
        });
        // The request sends no parameters, because the whole query is in the URL.
        service.get("/meta?m=allCities", null);
    }
}
