/*
 * Each method sets a JsonCallback and then sends its request; the callback parses the answer into
 * InsuranceOrder models and posts an event. The list load runs without a loading dialog and echoes
 * in OrderListEvent2 the status it was asked for. cancel posts OrderRefreshEvent2, the same event
 * ConfirmOrderPresenter posts, so listeners of that event hear both.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.OrderListEvent2;
import com.torlelio.customermobile.event.OrderLoadedEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.model.InsuranceOrder;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Insurance orders: list by status, detail and cancel. Each answer is posted on the EventBus.
 */
@EBean
public class InsuranceOrderService extends BaseHttpService {

    @RootContext
    Context context;

    /**
     * Posts OrderListEvent2 with the status asked for ("" for all).
     */
    public void loadOrders(final String status) {
        // false skips the loading dialog. Example: status "" sends "/insurance?m=orders&status="
        // and the event carries "", so a listener can match the answer to the list that asked.
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OrderListEvent2(status, InsuranceOrder.parseInsuranceOrderList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/insurance?m=orders&status=%s", status), null);
    }

    public void loadOrder(String orderId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The "item" object, null when absent, goes straight to parseInsuranceOrderInfo.
                EventBus.getDefault().post(new OrderLoadedEvent(InsuranceOrder.parseInsuranceOrderInfo(response.optJSONObject("item"))));
            }
        });
        get(String.format("/insurance?m=orderDetail&orderId=%s", orderId), null);
    }

    public void cancelOrder(String orderId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The event carries no order id, so it does not say which order was cancelled.
                EventBus.getDefault().post(new OrderRefreshEvent2());
            }
        });
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        post("/insurance?m=cancelOrder", params);
    }

}
