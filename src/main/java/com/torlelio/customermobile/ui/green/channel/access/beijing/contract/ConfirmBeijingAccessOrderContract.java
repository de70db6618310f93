package com.torlelio.customermobile.ui.green.channel.access.beijing.contract;

import com.torlelio.customermobile.bean.CreateGreenChannelOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface ConfirmBeijingAccessOrderContract {

    interface ConfirmBeijingAccessOrderView extends BaseContract.BaseView {

        void onValidCodeSent(DefaultBean result);

        void onOrderCreated(CreateGreenChannelOrderResultBean result);
    }

    interface Presenter extends BaseContract.BasePresenter<ConfirmBeijingAccessOrderView> {

        void sendValidCode(String mobile);

        void submitOrder(int serviceType, String customerName, String customerMobile, String validCode, String _case);
    }
}
