/*
 * Fetches pages of the live list and single video records over GET, parses them with Gson and
 * hands them to the attached view; an error response or a network failure calls showError. The two
 * loads are independent: each installs its own handler before sending, and that handler captures
 * the call's arguments, which decide where the response is routed. Every callback checks view for
 * null, so responses after detachView are dropped.
 */
package com.torlelio.customermobile.ui.video.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.LiveListBean;
import com.torlelio.customermobile.bean.VideoBean;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.video.contract.LiveListContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class LiveListPresenter implements LiveListContract.Presenter {

    private final Context context;
    private LiveListContract.LiveListView view;

    @Inject
    public LiveListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(LiveListContract.LiveListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadLiveList(final int menuId, final int page, final int pageSize) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    LiveListBean bean = new Gson().fromJson(response.toString(), LiveListBean.class);
                    // Routing depends only on the requested page: page 1 goes to onListLoaded and
                    // page 2 or later to onMoreLoaded, with the bean parsed the same way for both.
                    if (page == 1) {
                        view.onListLoaded(bean);
                    } else {
                        view.onMoreLoaded(bean);
                    }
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
        // For example, menuId 3, page 2 and pageSize 20 request
        // /live?m=list&menuId=3&page=2&pageSize=20.
        httpService.get(String.format("/live?m=list&menuId=%d&page=%d&pageSize=%d", menuId, page, pageSize), null);
    }

    @Override
    public void loadVideo(final int videoRecordId, final Live live) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // live is not sent to the server; it is only carried through to openVideo with
                    // the parsed video.
                    view.openVideo(new Gson().fromJson(response.toString(), VideoBean.class), live);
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
        httpService.get(String.format("/live?m=video&id=%d", videoRecordId), null);
    }
}
