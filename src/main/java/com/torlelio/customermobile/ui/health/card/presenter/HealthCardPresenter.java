/*
 * Loads two things for the health card page: a price tip for a type and card type, and the list of
 * cards. Each load installs a fresh handler on BaseHttpService before its GET. A success is parsed
 * with Gson into the view's bean; a server error or network failure shows the error state.
 * Callbacks read the view when they fire, so after detachView the answers are dropped.
 */
package com.torlelio.customermobile.ui.health.card.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.health.card.contract.HealthCardContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class HealthCardPresenter implements HealthCardContract.Presenter {

    private final Context context;
    private HealthCardContract.HealthCardView view;

    @Inject
    public HealthCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(HealthCardContract.HealthCardView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadPrice(final int type, final int cardType) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // Installed before get(), so this request's answer reaches these callbacks.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showTips(new Gson().fromJson(response.toString(), DefaultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler deals with the error first, then the page shows its error
                // state.
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                // A network failure bypasses the base handler and only shows the error state.
                if (view != null) {
                    view.showError();
                }
            }
        });
        // Both values go in the query string, so no params are sent; for example, type 1 and
        // cardType 2 give "/healthCard?m=price&type=1&cardType=2".
        httpService.get(String.format("/healthCard?m=price&type=%d&cardType=%d", type, cardType), null);
    }

    @Override
    public void loadCardList() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The whole answer becomes a HealthCardListBean; nothing is picked out of it
                    // here.
                    view.showCardList(new Gson().fromJson(response.toString(), HealthCardListBean.class));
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
        // The card list request takes no parameters.
        httpService.get("/healthCard?m=cards", null);
    }
}
