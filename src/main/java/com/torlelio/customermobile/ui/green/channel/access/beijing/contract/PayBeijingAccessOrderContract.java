/*
 * Describes the Beijing access pay page. The presenter loads an order and asks the server for a
 * pay request for the chosen channel. It then starts the chosen pay SDK and reports its outcome.
 */
package com.torlelio.customermobile.ui.green.channel.access.beijing.contract;

import android.content.Context;

import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.OrderDetailBeijingAccessBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface PayBeijingAccessOrderContract {

    interface PayBeijingAccessOrderView extends BaseContract.BaseView {

        void onOrderDetailLoaded(OrderDetailBeijingAccessBean result);

        void onOfflinePaySubmitted(DefaultBean result);

        /**
         * Gets the server's WeChat pay request, which payWithWeixin takes next.
         */
        void onWeixinResult(WxPayResultBean result);

        /**
         * Gets the server's Alipay answer; the SDK only starts later, through payWithAlipay.
         */
        void onAlipayResult(AlipayResultBean result);

        /**
         * Called with the Alipay SDK's memo text and status once a payment ends.
         */
        void onAlipayPayResult(String memo, String resultStatus);
    }

    interface Presenter extends BaseContract.BasePresenter<PayBeijingAccessOrderView> {

        void loadOrderDetail(int orderId);

        void payByWeixin(int payType, int orderId, int payFlowType);

        void payByAlipay(int payType, int orderId, int payFlowType);

        void payByOffline(int payType, int orderId, int payFlowType);

        void payWithWeixin(WxPayResultBean wxPayResultBean);

        void payWithAlipay(Context activityContext, String payInfo);
    }
}
