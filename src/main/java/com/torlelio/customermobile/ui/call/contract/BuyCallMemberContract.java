/*
 * Contract for buying a call membership: the presenter creates an Alipay or WeChat order, then
 * starts payment with the result, and the view shows each step's outcome.
 */
package com.torlelio.customermobile.ui.call.contract;

import android.content.Context;

import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface BuyCallMemberContract {

    interface BuyCallMemberView extends BaseContract.BaseView {

        void showWxPayResult(WxPayResultBean wxPayResultBean);

        void showAlipayResult(AlipayResultBean alipayResultBean);

        void showPayResult(String msg, String status);
    }

    interface Presenter extends BaseContract.BasePresenter<BuyCallMemberView> {

        /**
         * The order result reaches the view through showAlipayResult, and its payInfo is then
         * passed to payByAlipay.
         */
        void createAlipayOrder(int payType, String recipientName, String recipientMobile, int channel);

        void createWeixinOrder(int payType, String recipientName, String recipientMobile, int channel);

        /**
         * Takes the WxPayResultBean that showWxPayResult delivered.
         */
        void payByWeixin(WxPayResultBean wxPayResultBean);

        /**
         * Needs an activity context, not the injected application one.
         */
        void payByAlipay(Context activityContext, String payInfo);
    }
}
