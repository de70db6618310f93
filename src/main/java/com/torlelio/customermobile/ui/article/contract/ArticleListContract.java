/*
 * Contract for a page that shows the list of article channels, which its presenter loads in one
 * request.
 */
package com.torlelio.customermobile.ui.article.contract;

import com.torlelio.customermobile.bean.ChannelListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface ArticleListContract {

    interface ArticleListView extends BaseContract.BaseView {

        /**
         * Receives the whole channel list at once; there is no paging.
         */
        void showChannels(ChannelListBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<ArticleListView> {

        void loadChannels();
    }
}
