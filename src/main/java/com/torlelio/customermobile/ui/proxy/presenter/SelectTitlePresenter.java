/*
 * Fetches the list of titles, which takes no parameters, and passes it to the attached view as a
 * DefaultInfoListBean. Each callback checks the view first, so replies that arrive after
 * detachView are dropped. A new handler is set on the service before every GET.
 */
package com.torlelio.customermobile.ui.proxy.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.torlelio.customermobile.bean.DefaultInfoListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.proxy.contract.SelectTitleContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed bean to the view; a body
 * with success false is handed over too (the view shows its failDesc), a network failure as null.
 */
public class SelectTitlePresenter implements SelectTitleContract.Presenter {

    private final Context context;
    /**
     * Non-null only between attachView and detachView.
     */
    private SelectTitleContract.SelectTitleView view;

    @Inject
    public SelectTitlePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(SelectTitleContract.SelectTitleView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void getTitleList() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The whole body is parsed with a new Gson instance on each reply.
                    view.showTitles(new Gson().fromJson(response.toString(), DefaultInfoListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's error handling runs before the view gets the parsed body.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showTitles(new Gson().fromJson(response.toString(), DefaultInfoListBean.class));
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    // Null tells the view that no body came back at all.
                    view.showTitles(null);
                }
            }
        });
        // The path is fixed with no query values, so every call asks for the same list.
        httpService.get("/proxy?m=titleList", null);
    }
}
