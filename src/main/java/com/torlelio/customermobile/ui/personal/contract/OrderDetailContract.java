/*
 * Declares the order detail page. The presenter fetches one order's detail and sends a status
 * action with a type and a reason. The view shows the detail bean and, separately, the bean
 * returned by the action.
 */
package com.torlelio.customermobile.ui.personal.contract;

import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.OrderDetailBeijingAccessBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface OrderDetailContract {

    interface OrderDetailView extends BaseContract.BaseView {

        void showCancelResult(DefaultBean defaultBean);

        void showDetail(OrderDetailBeijingAccessBean orderDetailBeijingAccessBean);
    }

    interface Presenter extends BaseContract.BasePresenter<OrderDetailView> {

        void loadOrderDetail(int orderId);

        void performStatusAction(String orderId, int type, int reason);
    }
}
