/*
 * Describes buying a health card. The presenter loads the account info and asks the server to buy
 * by Alipay, WeChat or balance. It then starts the chosen pay SDK and reports the result.
 */
package com.torlelio.customermobile.ui.health.card.contract;

import android.content.Context;

import com.torlelio.customermobile.bean.AccountInfoBean;
import com.torlelio.customermobile.bean.AlipayResultBean;
import com.torlelio.customermobile.bean.DefaultBean;
import com.torlelio.customermobile.bean.WxPayResultBean;
import com.torlelio.customermobile.ui.base.BaseContract;

/**
 * MVP contract: what the page shows and what its presenter loads.
 */
public interface PayHealthCardContract {

    interface PayHealthCardView extends BaseContract.BaseView {

        void showAccountInfo(AccountInfoBean bean);

        void handleAlipayResult(AlipayResultBean bean);

        /**
         * Gets the answer of a balance purchase, which needs no SDK step.
         */
        void handleDefaultResult(DefaultBean bean);

        /**
         * Gets the server's WeChat pay request, which startWxPay takes next.
         */
        void handleWxPayResult(WxPayResultBean bean);

        void handlePayResult(String resultStatus, String memo);
    }

    interface Presenter extends BaseContract.BasePresenter<PayHealthCardView> {

        void loadAccountInfo();

        void payByAlipay(int cardType, int useBalance, int payMethod);

        void payByWeixin(int cardType, int useBalance, int payMethod);

        void payByBalance(int cardType, int useBalance, int payMethod);

        void startWxPay(WxPayResultBean wxPayResultBean);

        /**
         * Takes an activity context, kept apart from the presenter's injected context.
         */
        void startAlipay(Context activityContext, String payInfo);
    }
}
