package com.torlelio.customermobile.ui.ai.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.ai.contract.SiriChatContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class SiriChatPresenter implements SiriChatContract.Presenter {

    private final Context context;
    private SiriChatContract.SiriChatView view;

    @Inject
    public SiriChatPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(SiriChatContract.SiriChatView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void search(final int cityId, final String sentence, final String sessionId, final double longitude, final double latitude, final int pageIndex, final int pageSize) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showResult(new Gson().fromJson(response.toString(), SiriChatResultBean.class));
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
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("sentence", sentence);
        params.put("sessionId", sessionId);
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        httpService.post("/siri?m=chat", params);
    }

    @Override
    public void loadChatResult(final int userId, final String sentence, final String sessionId, final double latitude, final double longitude, final int pageIndex, final int pageSize) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showDoctors(new Gson().fromJson(response.toString(), SiriChatResultBean.class));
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
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("sentence", sentence);
        params.put("sessionId", sessionId);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        httpService.post("/siri?m=chat", params);
    }
}
