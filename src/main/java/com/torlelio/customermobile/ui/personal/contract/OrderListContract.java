/*
 * Declares the paged order list. loadOrderList asks for one page. The view gets the first page
 * through onListLoaded and every later page through onMoreLoaded, as OrderListPresenter decides by
 * pageNo.
 */
package com.torlelio.customermobile.ui.personal.contract;

import com.torlelio.customermobile.bean.OrderListBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface OrderListContract {

    interface OrderListView extends BaseContract.BaseView {

        void onListLoaded(OrderListBean resultBody);

        void onMoreLoaded(OrderListBean resultBody);
    }

    interface Presenter extends BaseContract.BasePresenter<OrderListView> {

        void loadOrderList(int distinctType, int pageNo, int pageSize);
    }
}
