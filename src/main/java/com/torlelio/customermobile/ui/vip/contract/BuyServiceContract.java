/*
 * Declares the VIP purchase contract: the presenter requests an order for Alipay or WeChat Pay and
 * starts the matching payment, and the view receives the order and payment results.
 */
package com.torlelio.customermobile.ui.vip.contract;

import android.content.Context;

import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * Buying a VIP service: the presenter creates the order for Alipay or WeChat and starts the payment.
 */
public interface BuyServiceContract {

    interface BuyServiceView extends BaseContract.BaseView {

        void handleAlipayResult(AlipayResultBean costAlipayBean);

        void handleWxPayResult(WxPayResultBean wxPayResult);

        /**
         * Receives the payment outcome as a result text and a status string.
         */
        void handlePayResult(String resultInfo, String resultStatus);
    }

    interface Presenter extends BaseContract.BasePresenter<BuyServiceView> {

        /**
         * Each payment kind has two overloads: one also takes serviceName and price, the other
         * only the pay type, service type and coupon.
         */
        void requestAlipayOrder(int payType, String serviceName, int serviceType, int price, int couponId);

        void requestAlipayOrder(int payType, int serviceType, int couponId);

        void requestWxPayOrder(int payType, String serviceName, int serviceType, int price, int couponId);

        void requestWxPayOrder(int payType, int serviceType, int couponId);

        /**
         * startAlipay takes a Context and the pay info string, while startWxPay takes the WeChat
         * order result bean itself.
         */
        void startAlipay(Context context, String payInfo);

        void startWxPay(WxPayResultBean wxPayResult);
    }
}
