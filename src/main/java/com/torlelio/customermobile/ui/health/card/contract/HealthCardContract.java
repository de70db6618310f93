/*
 * Pairs a health card page with a presenter that loads a price tip for a type and card type, and
 * the list of cards.
 */
package com.torlelio.customermobile.ui.health.card.contract;

import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface HealthCardContract {

    interface HealthCardView extends BaseContract.BaseView {

        /**
         * Gets the answer of loadPrice, parsed as a DefaultBean.
         */
        void showTips(DefaultBean item);

        void showCardList(HealthCardListBean list);
    }

    interface Presenter extends BaseContract.BasePresenter<HealthCardView> {

        void loadPrice(int type, int cardType);

        void loadCardList();
    }
}
