/*
 * Loads the user's cards and the card status for the page as two independent GET requests. Each
 * request installs a fresh handler on BaseHttpService before it goes out. A success is parsed
 * whole with Gson; a server error or network failure shows the error state. The view is read when
 * each callback fires, so answers after detachView are dropped, and neither load waits for the
 * other.
 */
package com.torlelio.customermobile.ui.health.card.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.bean.HealthCardStatusBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.health.card.contract.MyHealthCardContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class MyHealthCardPresenter implements MyHealthCardContract.Presenter {

    private final Context context;
    /**
     * Set by attachView and cleared by detachView; the callbacks of both loads share it.
     */
    private MyHealthCardContract.MyHealthCardView view;

    @Inject
    public MyHealthCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(MyHealthCardContract.MyHealthCardView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadCardList() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // Installed before get(), so this request's answer reaches these callbacks.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showCardList(new Gson().fromJson(response.toString(), HealthCardListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler runs first, then the page shows its error state.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                // A network failure goes straight to the error state, skipping the base handler.
                if (view != null) {
                    view.showError();
                }
            }
        });
        // Reads "myCards", not the "cards" list that HealthCardPresenter loads.
        httpService.get("/healthCard?m=myCards", null);
    }

    @Override
    public void loadCardStatus() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The whole answer becomes the status bean; no field is checked here.
                    view.showCardStatus(new Gson().fromJson(response.toString(), HealthCardStatusBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        // Takes no parameters and may run before or after loadCardList.
        httpService.get("/healthCard?m=status", null);
    }
}
