/*
 * Wallet operations each follow one pattern: install a fresh JSON response handler on the shared
 * wallet service, then send the matching request. Successful replies are parsed with the model
 * classes' static parsers and posted on the default EventBus as typed events, so callers get
 * results by subscribing rather than from a return value. Some methods also toast the server's
 * error message, and the card-binding request also posts a failure event. Because the handler is
 * set before the request is sent, the order of the two calls in each method matters.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.widget.Toast;

import com.torlelio.customermobile.event.BindCardFailureEvent;
import com.torlelio.customermobile.event.BindCardSuccessEvent;
import com.torlelio.customermobile.event.GetAccountDetailEvent;
import com.torlelio.customermobile.event.GetCouponListEvent;
import com.torlelio.customermobile.event.GetMembershipCardInfoEvent;
import com.torlelio.customermobile.event.GetMembershipCardListEvent;
import com.torlelio.customermobile.event.GetRechargeDiscountListEvent;
import com.torlelio.customermobile.event.GetRechargeRecordDetailEvent;
import com.torlelio.customermobile.event.GetRechargeRecordListEvent;
import com.torlelio.customermobile.event.RequestCouponEvent;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.model.RechargeDiscount;
import com.torlelio.customermobile.model.RechargeRecord;
import com.torlelio.customermobile.service.http.WalletService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONArray;
import org.json.JSONObject;

@EBean
public class WalletTask {

    /**
     * Root context, used both to build every handler and to show error toasts.
     */
    @RootContext
    Context context;
    @Bean
    WalletService walletService;

    /**
     * Reads the balance from the reply's item object; org.json optDouble yields NaN when balance
     * is absent, and that value is posted unchanged.
     */
    public void getAccountDetail() {
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject item = data.optJSONObject("item");
                EventBus.getDefault().post(new GetAccountDetailEvent(item.optDouble("balance")));
            }

            @Override
            public void onError(int code, String message, JSONObject json) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        walletService.getAccountDetail();
    }

    /**
     * Posts the discounts parsed from the reply's list array; this handler defines no onError of
     * its own.
     */
    public void getRechargeDiscountList(){
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                EventBus.getDefault().post(new GetRechargeDiscountListEvent(RechargeDiscount.parseDiscountList(data.optJSONArray("list"))));
            }
        });
        walletService.getRechargeDiscountList();
    }

    /**
     * The status reply is parsed as a full recharge record and posted as a record detail event.
     */
    public void getRechargePayStatus(String orderId){

        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                EventBus.getDefault().post(new GetRechargeRecordDetailEvent(RechargeRecord.parseRechargeRecord(data.optJSONObject("item"))));
            }
        });
        walletService.getRechargePayStatus(orderId);
    }

    /**
     * Passes lastId and pageSize straight to the service for paging; each reply's list array is
     * posted as one record list event.
     */
    public void getRechargeOrderList(String lastId, int pageSize){
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray jsonArray = data.optJSONArray("list");
                EventBus.getDefault().post(new GetRechargeRecordListEvent(RechargeRecord.parseRechargeRecordList(jsonArray)));
            }
        });
        walletService.getRechargeOrderList(lastId, pageSize);
    }

    public void getMembershipCardList(int valid){
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                EventBus.getDefault().post(new GetMembershipCardListEvent(MembershipCard.parseMembershipCardList(data.optJSONArray("list"))));
            }
        });
        walletService.getMembershipCardList(valid);
    }

    public void getMembershipCardInfo(String cardId){
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                // Card details come from the reply's item object, parsed into one card and posted
                // for subscribers.
                EventBus.getDefault().post(new GetMembershipCardInfoEvent(MembershipCard.parseMembershipCard(data.optJSONObject("item"))));
            }
        });
        walletService.getMembershipCardInfo(cardId);
    }

    /**
     * Only method here that reports failure through an event as well as a toast, so subscribers
     * learn of both outcomes; the failure event carries the server message.
     */
    public void requestBindMembershipCard(String cardId){
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                EventBus.getDefault().post(new BindCardSuccessEvent());
            }

            @Override
            public void onError(int code, String message, JSONObject json) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new BindCardFailureEvent(message));
            }
        });
        walletService.requestBindMembershipCard(cardId);
    }

    public void requestCancelRecharge(String recordId){
        // Only handler here built with both flags false, and its success body posts nothing, so no
        // event follows a cancel.
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject data) {

            }
        });
        walletService.requestCancelRecharge(recordId);
    }

    public void getCouponList(int valid){
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                // Coupons are parsed by MembershipCard's coupon parser from the list array and
                // posted as a coupon list event.
                EventBus.getDefault().post(new GetCouponListEvent(MembershipCard.parseCouponList(data.optJSONArray("list"))));
            }
        });
        walletService.getCouponList(valid);
    }

    /**
     * Success posts an empty RequestCouponEvent carrying no reply data; errors only toast the
     * server message.
     */
    public void requestCoupon(String orderId, int orderType){
        walletService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject data) {
                EventBus.getDefault().post(new RequestCouponEvent());
            }

            @Override
            public void onError(int code, String message, JSONObject json) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        walletService.requestCoupon(orderId, orderType);
    }

}
