/*
 * Issues wallet requests: balance, recharge discounts, recharge payment, status and cancellation,
 * recharge history, money cards and coupons. GET calls carry their arguments in a formatted URL
 * and POST calls in a RequestParams body, both through the inherited get and post. Results come
 * back only via BaseHttpService.
 */
package com.torlelio.customermobile.service.http;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

/**
 * 钱包服务
 */
@EBean
public class WalletService extends BaseHttpService {

    /**
     * 获取用户的账户余额
     */
    public void getAccountDetail() {
        get("/customer?m=getCustomerFund", null);
    }

    /**
     * 获取充值优惠信息列表
     */
    public void getRechargeDiscountList() {
        get("/recharge?m=rechargeDiscountList", null);
    }

    /**
     * 请求充值接口
     *
     * @param payMoney
     * @param payType
     */
    public void requestPayRecharge(double payMoney, int payType, String discountId) {
        // The discount id is sent under the key name, and amount is put as a double.
        RequestParams params = new RequestParams();
        params.put("amount", payMoney);
        params.put("pay_type", payType);
        params.put("name", discountId);
        post("/recharge?m=rechargePay", params);
    }

    /**
     * 获取充值支付状态
     *
     * @param rechargeRecordId
     */
    public void getRechargePayStatus(String rechargeRecordId) {
        // Unlike the other calls, this uses a path-style URL with the record id as the segment
        // after p. A null id becomes the text null.
        String url = String.format("/service/account/recharge/record/status/p/%1$s/", rechargeRecordId);
        get(url, null);
    }

    /**
     * 获取充值记录列表
     *
     * @param lastId
     * @param pageSize
     */
    public void getRechargeOrderList(String lastId, int pageSize) {
        // Pages by cursor: lastId goes in pagingId and pageSize sets the count. For example, 20
        // and 105 give pageSize=20&pagingId=105.
        String url = String.format("/customer?m=getRechargeRecord&pageSize=%d&pagingId=%s", pageSize, lastId);
        get(url, null);
    }

    /**
     * 获取卡包列表
     *
     * @param validType
     */
    public void getMembershipCardList(int validType) {
        // validType is sent unchanged as valid; getCouponList uses the same filter key.
        String url = String.format("/couponAndCard?m=getMoneyCardListByUserId&valid=%d", validType);
        get(url, null);
    }

    /**
     * 获取充值卡详情
     *
     * @param cardId
     */
    public void getMembershipCardInfo(String cardId) {
        String url = String.format("/couponAndCard?m=getMoneyCardInfo&cardId=%s", cardId);
        get(url, null);
    }

    /**
     * 绑定充值卡
     *
     * @param cardId
     */
    public void requestBindMembershipCard(String cardId) {
        RequestParams params = new RequestParams();
        params.put("cardId", cardId);
        post("/couponAndCard?m=bindMoneyCard", params);
    }

    /**
     * 取消充值订单
     *
     * @param rechargeRecordId
     */
    public void requestCancelRecharge(String rechargeRecordId) {
        // Posts the record id under record_id; getRechargePayStatus takes the same id in its path.
        RequestParams params = new RequestParams();
        params.put("record_id", rechargeRecordId);
        post("/recharge?m=cancelRecharge", params);
    }


    /**
     * 获取优惠券列表
     *
     * @param valid
     */
    public void getCouponList(int valid) {
        String url = String.format("/couponAndCard?m=getCouponListByUserId&valid=%d", valid);
        get(url, null);
    }

    /**
     * 申请优惠券
     *
     * @param orderId
     * @param orderType
     */
    public void requestCoupon(String orderId, int orderType) {
        // orderId goes as order_id and orderType as the integer order_type.
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("order_type", orderType);
        post("/couponAndCard?m=getShareCoupon", params);
    }
}
