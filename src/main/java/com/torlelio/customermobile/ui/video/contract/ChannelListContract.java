/*
 * Declares the channel list page's MVP pair: the presenter fetches the channels and the view
 * receives the parsed list.
 */
package com.torlelio.customermobile.ui.video.contract;

import com.torlelio.customermobile.bean.ChannelListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface ChannelListContract {

    interface ChannelListView extends BaseContract.BaseView {

        /**
         * Gets the parsed list on success; failures call the base view's showError instead.
         */
        void showChannels(ChannelListBean resultBody);
    }

    interface Presenter extends BaseContract.BasePresenter<ChannelListView> {

        void loadChannelList();
    }
}
