/*
 * Fetches account, member and card data and starts payment requests through AccountService. Each
 * successful JSON reply is turned into an event on the default EventBus instead of being returned.
 * Every public method follows the same order: it installs a fresh JsonHttpResponseHandler on the
 * shared service, then fires the matching request, so the handler is in place before the reply is
 * handled. Callers learn results only by subscribing to the event types posted here. Only the
 * pay-info lookup overrides the error callback.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.widget.Toast;

import com.torlelio.customermobile.event.GetAccountInfoEvent;
import com.torlelio.customermobile.event.GetAccountInfoForPayEvent;
import com.torlelio.customermobile.event.GetExpiredCardListEvent;
import com.torlelio.customermobile.event.GetMemberCardInfoListEvent;
import com.torlelio.customermobile.event.GetMemberCardInfoListForReRechargeEvent;
import com.torlelio.customermobile.event.GetMemberInfoEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.event.ShowInsuranceQRCodeEvent;
import com.torlelio.customermobile.model.MemberCard;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.service.http.AccountService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class AccountTask {

    /**
     * Set from the hosting context; every response handler here is built with it, and the pay-info
     * lookup shows its failure toast with it.
     */
    @RootContext
    Context context;

    @Bean
    AccountService accountService;

    /**
     * Balance, stored-value cards and coupons all come from the reply's item object. optDouble
     * yields NaN when balance is absent, and a missing array reaches its parser as null.
     */
    public void getAccountInfo() {
        accountService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject jsonObject = json.optJSONObject("item");
                EventBus.getDefault().post(new GetAccountInfoEvent(
                        jsonObject.optDouble("balance"),
                        MembershipCard.parseMembershipCardList(jsonObject.optJSONArray("moneyCardList")),
                        MembershipCard.parseCouponList(jsonObject.optJSONArray("couponlist"))));
            }
        });
        accountService.getAccountInfo();
    }

    /**
     * Member status is read from item.info. When info is absent, both flags stay false. Otherwise
     * isVip is true only for the integer 1, so 0 or a missing key gives false, and isVipExpire is
     * read as a boolean that defaults to false. The card list is parsed from item.cardList whether
     * or not info exists.
     */
    public void getMemberInfo() {
        accountService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                boolean isVipExpire = false;
                boolean isVip = false;
                JSONObject infoObject = json.optJSONObject("item").optJSONObject("info");
                isVipExpire = infoObject == null ? false : infoObject.optBoolean("isVipExpire");
                isVip = infoObject == null ? false : infoObject.optInt("isVip") == 1;
                EventBus.getDefault().post(new GetMemberInfoEvent(
                        isVipExpire,
                        isVip,
                        MemberCard.parseMemberCardList(json.optJSONObject("item").optJSONArray("cardList"))));
            }
        });
        accountService.getMemberInfo();
    }

    /**
     * Expired cards are read from a top-level list array, not from an item object.
     */
    public void getExpiredMemberCardList() {
        accountService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                EventBus.getDefault().post(new GetExpiredCardListEvent(MemberCard.parseMemberCardList(json.optJSONArray("list"))));
            }
        });
        accountService.getExpiredMemberCardList();
    }

    /**
     * payType is sent to the server and is also captured by the handler, where it chooses how the
     * reply is parsed.
     */
    public void requestPay(String name, int payType, int amount, int rechargeType, int cardType) {
        accountService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                // When payType is 5, payInfo is taken as a single string and passed on unchanged.
                // Any other value expects payInfo to be an object, and its appid, mchId,
                // timestamp, nonceStr, prepayId and sign fields go into the event.
                if (payType == 5) {
                    EventBus.getDefault().post( new RequestPaySuccessEvent(payType,json.optJSONObject("item").optString("payInfo")));
                } else {
                    JSONObject itemObject = json.optJSONObject("item").optJSONObject("payInfo");
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType,
                            itemObject.optString("appid"),
                            itemObject.optString("mchId"),
                            itemObject.optString("timestamp"),
                            itemObject.optString("nonceStr"),
                            itemObject.optString("prepayId"),
                            itemObject.optString("sign")));
                }
            }
        });
        accountService.requestPay(name, payType, amount, rechargeType, cardType);
    }

    /**
     * hasExpiredCard and first become true only when equal to 1, so 0, 2 or a missing key all give
     * false. stopInsurance is passed through as an int.
     */
    public void getAccountInfoForPay(int coopType) {
        accountService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject jsonObject = json.optJSONObject("item");
                EventBus.getDefault().post(new GetAccountInfoForPayEvent(
                        jsonObject.optInt("cardId"),
                        jsonObject.optInt("hasExpiredCard") == 1,
                        jsonObject.optInt("first") == 1,
                        jsonObject.optInt("stopInsurance")));
            }

            // Unlike the other handlers in this class, this one shows the server's failure text as
            // a short toast.
            @Override
            public void onError(int errorCode, String failDesc, JSONObject json) {
                Toast.makeText(context, failDesc, Toast.LENGTH_SHORT).show();
            }
        });
        accountService.getAccountInfoForPay(coopType);
    }

    public void getMemberCardInfo() {
        accountService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                EventBus.getDefault().post(new GetMemberCardInfoListEvent(MemberCard.parseMemberCardList(json.optJSONArray("list"))));
            }
        });
        accountService.getMemberCardInfo();
    }

    /**
     * Sends the same service request as getMemberCardInfo; only the posted event type differs, so
     * subscribers of the two events can tell which call produced the list.
     */
    public void getMemberCardInfoForReRecharge() {
        accountService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                EventBus.getDefault().post(new GetMemberCardInfoListForReRechargeEvent(MemberCard.parseMemberCardList(json.optJSONArray("list"))));
            }
        });
        accountService.getMemberCardInfo();
    }

    /**
     * The reply body is ignored; any success posts an empty ShowInsuranceQRCodeEvent.
     */
    public void getInsuranceQRCodeStatus() {
        accountService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                EventBus.getDefault().post(new ShowInsuranceQRCodeEvent());
            }
        });
        accountService.getInsuranceQRCodeStatus();
    }
}
