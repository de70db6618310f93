/*
 * Loads the article channel list with one GET and hands the parsed ChannelListBean to the attached
 * view. The view reference is the only state: attachView sets it, detachView clears it, and each
 * callback skips the view when it is null.
 */
package com.torlelio.customermobile.ui.article.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.ChannelListBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.article.contract.ArticleListContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class ArticleListPresenter implements ArticleListContract.Presenter {

    private final Context context;
    /**
     * Read when a reply arrives; clearing it in detachView makes late replies no-ops.
     */
    private ArticleListContract.ArticleListView view;

    @Inject
    public ArticleListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(ArticleListContract.ArticleListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadChannels() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is set before get, so that the request sent below reports to it.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // Gson parses the reply's text form into a ChannelListBean, which then
                    // replaces what the view shows.
                    view.showChannels(new Gson().fromJson(response.toString(), ChannelListBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler's onError runs first, then the view shows its error state.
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
        // No query values vary: every call sends the same request.
        httpService.get("/article?m=channels", null);
    }
}
