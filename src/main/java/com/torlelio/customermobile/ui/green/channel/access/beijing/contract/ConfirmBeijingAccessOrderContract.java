/*
 * Reuses the green channel view for the Beijing access confirm page and adds an order submit that
 * carries a case text.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing.contract;

import com.torlelio.customermobile.ui.base.BaseContract;
import com.torlelio.customermobile.ui.green.channel.contract.GreenChannelServiceContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface ConfirmBeijingAccessOrderContract {

    interface ConfirmBeijingAccessOrderView extends GreenChannelServiceContract.View {
    }

    /**
     * Bound to the green channel View, not ConfirmBeijingAccessOrderView, so
     * GreenChannelServicePresenter's attachView also fulfils this contract.
     */
    interface Presenter extends BaseContract.BasePresenter<GreenChannelServiceContract.View> {

        void sendValidCode(String mobile);

        void submitOrder(int serviceType, String customerName, String customerMobile, String validCode, String _case);
    }
}
