/*
 * Wraps account, membership-card, recharge and insurance endpoints. Each method builds a relative
 * URL and hands it to the inherited get or post, and none returns a result itself.
 */
package com.torlelio.customermobile.service.http;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class AccountService extends BaseHttpService {

    public void getAccountInfo() {

        get("/couponAndCard?m=getALLCardsAndCouponsByUserId&valid=1", null);
    }

    public void getMemberInfo() {

        get("/customer?m=memberCardList", null);
    }

    public void getExpiredMemberCardList() {

        get("/customer?m=expireMemberCardList", null);
    }

    /**
     * The five recharge fields go as form params in a POST, not in the query string.
     */
    public void requestPay(String name, int payType, int amount, int rechargeType, int cardType) {

        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("payType", payType);
        params.put("amount", amount);
        params.put("rechargeType", rechargeType);
        params.put("cardType", cardType);

        post("/recharge?m=rechargePay", params);
    }

    /**
     * %d writes coopType in decimal, so 3 gives coopType=3.
     */
    public void getAccountInfoForPay(int coopType) {

        get(String.format("/customer?m=memberCard&coopType=%d", coopType), null);
    }

    public void getMemberCardInfo() {
        get("/customer?m=memberCardGoods", null);
    }

    public void getInsuranceQRCodeStatus() {

        get("/meta?m=isOpenStepInsurance", null);
    }
}
