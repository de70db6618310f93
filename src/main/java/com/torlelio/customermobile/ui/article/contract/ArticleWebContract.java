/*
 * Contract for the article web page: registering JS bridge handlers, sharing to WeChat and adding
 * the article to favors.
 */
package com.torlelio.customermobile.ui.article.contract;

import android.app.Activity;
import android.content.Context;

import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.ui.base.BaseContract;
import com.torlelio.jsbridgelibrary.BridgeWebView;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface ArticleWebContract {

    interface IView extends BaseContract.BaseView {

        void showFavorSuccess(DefaultBean object);
    }

    interface Presenter extends BaseContract.BasePresenter<IView> {

        /**
         * Call once the web view exists, so the page can request the user token over the bridge.
         */
        void registerJsHandlers(Activity activity, BridgeWebView webView);

        /**
         * activityContext supplies strings and the thumbnail drawable; jumpType and shareType pick
         * the url trimming and the target scene.
         */
        void share(Context activityContext, String url, int jumpType, int shareType, String title, String summary, String shareImageUrl);

        void addFavor(int articleId);
    }
}
