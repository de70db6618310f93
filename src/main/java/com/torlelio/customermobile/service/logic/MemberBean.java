/*
 * Each method sets a JsonCallback and then sends its request; the callback parses the answer into
 * member models and posts one event. Only loadMemberStatus lets the caller choose the loading
 * dialog: privileges never show it and the others always do. createOrder is the only POST and
 * packs both the Alipay string and the WeChat fields into one PayResultEvent.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.AccountBalanceEvent;
import com.torlelio.customermobile.event.MemberCardsEvent;
import com.torlelio.customermobile.event.MemberPrivilegesEvent;
import com.torlelio.customermobile.event.MemberStatusEvent4;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.model.MemberCardInfo;
import com.torlelio.customermobile.model.MemberPrivilege;
import com.torlelio.customermobile.model.MemberStatus;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * The user's membership: status, privileges, cards on sale and their purchase, and the balance
 * and cards that can pay an order. Each answer is posted on the EventBus.
 */
@EBean
public class MemberBean extends BaseHttpService {

    @RootContext
    Context context;

    /**
     * Posts MemberStatusEvent4; showLoading shows the loading dialog meanwhile.
     */
    public void loadMemberStatus(boolean showLoading) {
        // Example: loadMemberStatus(false) refreshes without the dialog.
        setResponseHandler(new JsonCallback(context, showLoading, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new MemberStatusEvent4(MemberStatus.parseMemberStatus(response.optJSONObject("item"))));
            }
        });
        get("/customer?m=memberStatus", null);
    }

    public void getMemberPrivileges() {
        // false means this request never shows the loading dialog.
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new MemberPrivilegesEvent(MemberPrivilege.parseMemberPrivilegeList(response.optJSONArray("list"))));
            }
        });
        get("/customer?m=memberPrivileges", null);
    }

    /**
     * The member cards on sale; posts MemberCardsEvent.
     */
    public void getMemberCards() {
        // Unlike getMemberPrivileges, this one shows the loading dialog.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The server's "list" array, null when absent, goes to parseMemberCardInfoList.
                EventBus.getDefault().post(new MemberCardsEvent(MemberCardInfo.parseMemberCardInfoList(response.optJSONArray("list"))));
            }
        });
        get("/customer?m=memberCardGoods", null);
    }

    /**
     * The account balance ("balance") and the membership cards ("list") that can pay an order;
     * posts AccountBalanceEvent.
     */
    public void loadAccountBalance() {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject item = response.optJSONObject("item");
                // A missing balance reads as 0. The cards come from item's own "list", not the
                // top-level one that the other loads use.
                EventBus.getDefault().post(new AccountBalanceEvent(item.optDouble("balance", 0),
                        MembershipCard.parseMembershipCardList(item.optJSONArray("list"))));
            }
        });
        get("/customer?m=getCustomerFund", null);
    }

    /**
     * Buys a member card. Posts PayResultEvent with the pay type the server answers (2 when the
     * balance paid it all) and the Alipay or WeChat pay fields.
     */
    public void createOrder(String sourceId, String sourceType, String name, int cardType, int useBalance,
                            int payType, int price) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject item = response.optJSONObject("item");
                // WeChat fields are optional: a missing "weixin" object is replaced by an empty
                // one, so each of its six fields is posted as "" instead of failing.
                JSONObject wx = item.optJSONObject("weixin");
                if (wx == null) {
                    wx = new JSONObject();
                }
                // payType falls back to 0 and alipay to "" when absent. Example: an answer with
                // payType 2 and no alipay or weixin posts 2 and seven empty strings.
                EventBus.getDefault().post(new PayResultEvent(item.optInt("payType"), item.optString("alipay"),
                        wx.optString("appid"), wx.optString("mchId"), wx.optString("prepayId"),
                        wx.optString("nonceStr"), wx.optString("timestamp"), wx.optString("sign")));
            }
        });
        // cardType, use_balance, pay_type and price are put as ints and the rest as strings;
        // nothing is checked here.
        RequestParams params = new RequestParams();
        params.put("sourceId", sourceId);
        params.put("sourceType", sourceType);
        params.put("name", name);
        params.put("cardType", cardType);
        params.put("use_balance", useBalance);
        params.put("pay_type", payType);
        params.put("price", price);
        post("/customer?m=buyMemberCard", params);
    }

}
