/*
 * Pairs the user's health card page with a presenter that loads the cards and their status as two
 * separate requests.
 */
package com.torlelio.customermobile.ui.health.card.contract;

import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.bean.HealthCardStatusBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface MyHealthCardContract {

    interface MyHealthCardView extends BaseContract.BaseView {

        void showCardList(HealthCardListBean list);

        /**
         * Gets the status as a separate answer, apart from the card list.
         */
        void showCardStatus(HealthCardStatusBean status);
    }

    interface Presenter extends BaseContract.BasePresenter<MyHealthCardView> {

        void loadCardList();

        void loadCardStatus();
    }
}
