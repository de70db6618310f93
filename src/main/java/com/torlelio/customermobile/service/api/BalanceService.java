/*
 * Fetches wallet data from the server and turns each successful answer into a model object posted
 * on the default EventBus, so screens subscribe to events instead of passing callbacks. Every
 * method first installs its own JsonCallback and then starts the request, so the handler in place
 * is always the one of the latest call. The two flags choose whether a loading dialog is shown and
 * whether errors appear as a Toast. Failed or unsuccessful answers post nothing.
 */
package com.torlelio.customermobile.service.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.BalanceUpdateEvent;
import com.torlelio.customermobile.event.CardHistoryEvent;
import com.torlelio.customermobile.event.CardListEvent;
import com.torlelio.customermobile.event.CardsLoadedEvent;
import com.torlelio.customermobile.event.OrderListLoadedEvent2;
import com.torlelio.customermobile.event.OrderRefreshEvent4;
import com.torlelio.customermobile.event.PaymentResultEvent;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.model.RechargeAmountInfo;
import com.torlelio.customermobile.model.RechargeRecord;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * The user's wallet: balance, recharge amounts and recharge status, money cards and coupons.
 * Each answer is posted on the EventBus.
 */
@EBean
public class BalanceService extends BaseHttpService {

    /**
     * Used for the dialogs and Toasts of each JsonCallback; it is filled in from the root context
     * when the bean is built.
     */
    @RootContext
    Context context;

    /**
     * Posts BalanceUpdateEvent with the account balance.
     */
    public void requestBalance() {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // A balance missing from "item" reads as 0, so the event then carries 0.0 instead
                // of failing.
                EventBus.getDefault().post(new BalanceUpdateEvent(response.optJSONObject("item").optDouble("balance", 0)));
            }
        });
        get("/customer?m=getCustomerFund", null);
    }

    /**
     * The amounts offered for a recharge; posts OrderListLoadedEvent2.
     */
    public void requestRechargeAmountList() {
        // With showLoading true a dialog covers the screen until the answer arrives;
        // checkRechargeOrder and submitRequest do the same, while the balance and card lists load
        // quietly.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OrderListLoadedEvent2(RechargeAmountInfo.parseRechargeAmountList(response.optJSONArray("list"))));
            }
        });
        get("/recharge?m=rechargeDiscountList", null);
    }

    /**
     * The recharge record after paying; posts PaymentResultEvent (status 1 is paid).
     */
    public void checkRechargeOrder(String rechargeRecordId) {
        // The record id goes into the path, not the query, inserted as given: an id of "42"
        // requests .../status/p/42/.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new PaymentResultEvent(RechargeRecord.parseRechargeRecord(response.optJSONObject("item"))));
            }
        });
        get(String.format("/service/account/recharge/record/status/p/%1$s/", rechargeRecordId), null);
    }

    /**
     * The money cards; valid 1 gives the usable ones. Posts CardListEvent.
     */
    public void loadCards(int valid) {
        // valid is written into the query as a decimal; loadCards(2) requests the same list as
        // loadCardHistory but posts CardListEvent instead of CardHistoryEvent.
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new CardListEvent(MembershipCard.parseMembershipCardList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/couponAndCard?m=getMoneyCardListByUserId&valid=%d", valid), null);
    }

    /**
     * The coupons shown after the money cards; posts CardsLoadedEvent.
     */
    public void loadMoreCards(int valid) {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // Parsed with parseCouponList, not parseMembershipCardList, because this endpoint
                // returns the coupon list.
                EventBus.getDefault().post(new CardsLoadedEvent(MembershipCard.parseCouponList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/couponAndCard?m=getCouponListByUserId&valid=%d", valid), null);
    }

    /**
     * The used and expired money cards; posts CardHistoryEvent.
     */
    public void loadCardHistory() {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new CardHistoryEvent(MembershipCard.parseMembershipCardList(response.optJSONArray("list"))));
            }
        });
        get("/couponAndCard?m=getMoneyCardListByUserId&valid=2", null);
    }

    /**
     * Asks for the order's deposit to be paid back to the balance; posts OrderRefreshEvent4 so the
     * order is shown again.
     */
    public void submitRequest(String orderId, int type) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The event carries nothing from the response.
                EventBus.getDefault().post(new OrderRefreshEvent4());
            }
        });
        // order_id and orderType go in the POST body; orderType is sent as the decimal text of
        // type.
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("orderType", type);
        post("/order?m=depositToBalance", params);
    }

}
