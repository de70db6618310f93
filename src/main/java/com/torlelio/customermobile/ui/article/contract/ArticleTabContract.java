/*
 * Contract for a tab page that loads article channels and tips separately, so each of them reaches
 * the view through its own method.
 */
package com.torlelio.customermobile.ui.article.contract;

import com.torlelio.customermobile.bean.ChannelListBean;
import com.torlelio.customermobile.bean.TipsArticleListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface ArticleTabContract {

    interface ArticleTabView extends BaseContract.BaseView {

        void showChannels(ChannelListBean bean);

        void showTips(TipsArticleListBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<ArticleTabView> {

        void loadChannels();

        /**
         * Independent of loadChannels; the two may complete in either order.
         */
        void loadTips();
    }
}
