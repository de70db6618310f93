/*
 * Fetches one page of call history for a position and gives it, parsed into CallInfoListBean, to
 * the view. The presenter keeps no paging state: the caller supplies page and pageSize on every
 * call, so moving to the next page is the caller's job. Server errors and network failures both
 * end in showError. A reply that arrives after detachView is ignored.
 */
package com.torlelio.customermobile.ui.call.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.CallInfoListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.call.contract.CallHistoryContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class CallHistoryPresenter implements CallHistoryContract.Presenter {

    private final Context context;
    private CallHistoryContract.CallHistoryView view;

    @Inject
    public CallHistoryPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(CallHistoryContract.CallHistoryView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadCallHistory(int page, int pageSize, double latitude, double longitude) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // Installed before get, so that this page's reply reaches showCallHistory.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    view.showCallHistory(new Gson().fromJson(response.toString(), CallInfoListBean.class));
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
        // All four values go into the query string: %d formats page and pageSize, and %s formats
        // the coordinates through Double.toString. For example, page 2, pageSize 10, latitude 30.5
        // and longitude 114.25 give
        // /call?m=history&page=2&pageSize=10&latitude=30.5&longitude=114.25. No params object is
        // sent.
        httpService.get(String.format("/call?m=history&page=%d&pageSize=%d&latitude=%s&longitude=%s", page, pageSize, latitude, longitude), null);
    }
}
