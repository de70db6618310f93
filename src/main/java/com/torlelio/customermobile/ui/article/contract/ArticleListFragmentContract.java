/*
 * Contract for a paged article list that can also open a video for one article, passing the
 * caller's Live object through to the view.
 */
package com.torlelio.customermobile.ui.article.contract;

import com.torlelio.customermobile.bean.ArticleListBean;
import com.torlelio.customermobile.bean.VideoBean;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface ArticleListFragmentContract {

    interface ArticleListFragmentView extends BaseContract.BaseView {

        void showArticles(ArticleListBean bean);

        /**
         * Called for every page after the first; showArticles replaces the list.
         */
        void appendArticles(ArticleListBean bean);

        void openVideo(VideoBean videoBean, Live live);
    }

    interface Presenter extends BaseContract.BasePresenter<ArticleListFragmentView> {

        void loadArticles(int menuId, int pageId, int pageNo, int pageSize);

        /**
         * The live argument is not sent; the presenter hands it back to openVideo unchanged.
         */
        void loadVideo(int articleId, Live live);
    }
}
