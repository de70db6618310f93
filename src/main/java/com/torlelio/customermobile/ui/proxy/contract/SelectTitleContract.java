/*
 * Pairs the title picker with its presenter, which loads titles and passes them back as a
 * DefaultInfoListBean.
 */
package com.torlelio.customermobile.ui.proxy.contract;

import com.torlelio.customermobile.bean.DefaultInfoListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface SelectTitleContract {

    interface SelectTitleView extends BaseContract.BaseView {

        void showTitles(DefaultInfoListBean sBean);
    }

    interface Presenter extends BaseContract.BasePresenter<SelectTitleView> {

        /**
         * Takes no filter argument.
         */
        void getTitleList();
    }
}
