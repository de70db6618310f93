/*
 * Loads paged article lists for a menu and page and fetches the video of one article. Both calls
 * share the pattern of setting a JSON handler on BaseHttpService, then sending a GET. Replies
 * reach the view only while it is attached, since detachView nulls the reference that every
 * callback checks.
 */
package com.torlelio.customermobile.ui.article.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.ArticleListBean;
import com.torlelio.customermobile.bean.VideoBean;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.article.contract.ArticleListFragmentContract;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Loads the page data through BaseHttpService and hands the parsed beans to the view; a failed
 * request shows the view's error state.
 */
public class ArticleListFragmentPresenter implements ArticleListFragmentContract.Presenter {

    private final Context context;
    /**
     * Shared by both requests; null before attachView and after detachView.
     */
    private ArticleListFragmentContract.ArticleListFragmentView view;

    @Inject
    public ArticleListFragmentPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(ArticleListFragmentContract.ArticleListFragmentView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadArticles(final int menuId, final int pageId, final int pageNo, final int pageSize) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // The handler is set before get so that this request reports to it; pageNo is final so
        // onSuccess can choose between replacing and appending.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    ArticleListBean bean = new Gson().fromJson(response.toString(), ArticleListBean.class);
                    // pageNo 1 replaces the shown articles; any other number, 0 included, appends.
                    if (pageNo == 1) {
                        view.showArticles(bean);
                    } else {
                        view.appendArticles(bean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The base handler handles the error first; onNetFailure only updates the view.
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
        // For menuId 3, pageId 1, pageNo 2 and pageSize 20 the path is
        // /article?m=list&menuId=3&pageId=1&pageNo=2&pageSize=20.
        httpService.get(String.format("/article?m=list&menuId=%d&pageId=%d&pageNo=%d&pageSize=%d", menuId, pageId, pageNo, pageSize), null);
    }

    @Override
    public void loadVideo(final int articleId, final Live live) {
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        // A fresh handler per call; live is captured as final and passed back to openVideo
        // untouched, not sent.
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // The reply is parsed into a VideoBean; the view gets it together with the
                    // caller's Live object.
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
        // For articleId 42 this requests /live?m=video&id=42.
        httpService.get(String.format("/live?m=video&id=%d", articleId), null);
    }
}
