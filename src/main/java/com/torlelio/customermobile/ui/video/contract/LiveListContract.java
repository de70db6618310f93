/*
 * Declares the live list page's MVP pair, with a paged list load and a video lookup for a single
 * item.
 */
package com.torlelio.customermobile.ui.video.contract;

import com.torlelio.customermobile.bean.LiveListBean;
import com.torlelio.customermobile.bean.VideoBean;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface LiveListContract {

    interface LiveListView extends BaseContract.BaseView {

        /**
         * Gets the result only when page is 1; every later page goes to onMoreLoaded.
         */
        void onListLoaded(LiveListBean resultBody);

        void onMoreLoaded(LiveListBean resultBody);

        /**
         * live is the item passed to loadVideo, handed back unchanged with the fetched video.
         */
        void openVideo(VideoBean resultBody, Live live);
    }

    interface Presenter extends BaseContract.BasePresenter<LiveListView> {

        void loadLiveList(int menuId, int page, int pageSize);

        void loadVideo(int videoRecordId, Live live);
    }
}
