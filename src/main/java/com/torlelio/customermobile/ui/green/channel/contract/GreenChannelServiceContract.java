/*
 * Lets a green channel order page send a verification code to a mobile number and then create an
 * order with that code.
 */
package com.torlelio.customermobile.ui.green.channel.contract;

import com.torlelio.customermobile.bean.CreateGreenChannelOrderResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface GreenChannelServiceContract {

    interface View extends BaseContract.BaseView {

        void onValidCodeSent(DefaultBean defaultBean);

        void onOrderCreated(CreateGreenChannelOrderResultBean greenChannelOrderResultBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void sendValidCode(String mobile);

        /**
         * Takes the customer's name, mobile number and code, and sends no case text.
         */
        void createOrder(int serviceType, String customerName, String customerMobile, String validCode);
    }
}
