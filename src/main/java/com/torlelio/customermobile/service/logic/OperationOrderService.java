/*
 * Sends the operation-order requests to the server and turns each JSON answer into an event posted
 * on the default EventBus, so callers learn of results only by subscribing. Every method first
 * installs a JsonCallback through setResponseHandler and then issues its get or post, so a
 * request's handler is set before the request itself. The answer's "item" object, or its "list"
 * array for the order list, is parsed into model objects before the event is posted.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.DoctorDetailEvent;
import com.torlelio.customermobile.event.OperationOrderEvent;
import com.torlelio.customermobile.event.OperationOrderListEvent;
import com.torlelio.customermobile.event.OrderCreatedEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent;
import com.torlelio.customermobile.event.OrderSubmitEvent;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.model.Contacts;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.OperationOrder;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Operation orders: the operating doctor, creating, paying, detail and cancel, and the request
 * for another operation. Each answer is posted on the EventBus.
 */
@EBean
public class OperationOrderService extends BaseHttpService {

    /**
     * Set by OperationOrderService_.init_ and by rebind; every JsonCallback here is built with it.
     */
    @RootContext
    Context context;

    /**
     * The query is built from consultantId, so 42 gives /operation?m=doctor&consultantId=42, and
     * the method posts DoctorDetailEvent.
     */
    public void loadDoctorDetail(int consultantId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the answer's "item" object is parsed into a Doctor; the rest of the
                // response is ignored.
                EventBus.getDefault().post(new DoctorDetailEvent(Doctor.fromDoctorInfoWebJson(response.optJSONObject("item"))));
            }
        });
        get(String.format("/operation?m=doctor&consultantId=%d", consultantId), null);
    }

    /**
     * itemId 0 books the doctor without a chosen operation item; posts OrderCreatedEvent with the
     * new order's id.
     */
    public void createOrder(Doctor doctor, Contacts contacts, int itemId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OrderCreatedEvent(response.optJSONObject("item").optInt("id")));
            }
        });
        // Only the doctor's consultant id and the contact's id are sent, not the objects, so both
        // arguments must be non-null when this is called.
        RequestParams params = new RequestParams();
        params.put("consultantId", doctor.getConsultantId());
        params.put("contactsId", contacts.getId());
        params.put("itemId", itemId);
        post("/operation?m=createOrder", params);
    }

    public void loadOrderDetail(int orderId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OperationOrderEvent(OperationOrder.parseOperationOrder(response.optJSONObject("item"))));
            }
        });
        get(String.format("/operation?m=orderDetail&orderId=%d", orderId), null);
    }

    /**
     * tapFlag picks the tab: 0 awaiting payment, 1 paid, 2 all. Posts OperationOrderListEvent.
     */
    public void loadOrderList(final int tapFlag) {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // tapFlag is captured, hence final, and echoed in the event, so a subscriber
                // showing several tabs can send the list to the tab that asked for it.
                EventBus.getDefault().post(new OperationOrderListEvent(tapFlag, OperationOrder.parseOperationOrderList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/operation?m=orderList&tapFlag=%d", tapFlag), null);
    }

    public void cancelOrder(int orderId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // OrderRefreshEvent carries no order id and no data from the answer, only the fact
                // that the cancel succeeded.
                EventBus.getDefault().post(new OrderRefreshEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        post("/operation?m=cancelOrder", params);
    }

    /**
     * Posts PayResultEvent with the pay type the server answers (0 when nothing is left for a
     * third party to pay) and the Alipay or WeChat pay fields.
     */
    public void payOrder(int orderId, int payType, String customerName, int useBalance, int price) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject item = response.optJSONObject("item");
                JSONObject wx = item.optJSONObject("weixin");
                // When the answer has no "weixin" object, an empty one stands in, so the six
                // WeChat fields read as optString defaults instead of throwing on null.
                if (wx == null) {
                    wx = new JSONObject();
                }
                EventBus.getDefault().post(new PayResultEvent(item.optInt("payType"), item.optString("alipay"),
                        wx.optString("appid"), wx.optString("mchId"), wx.optString("prepayId"),
                        wx.optString("nonceStr"), wx.optString("timestamp"), wx.optString("sign")));
            }
        });
        // The parameter names mix snake_case (pay_type, use_balance) with camelCase (orderId) and
        // must match what the server reads, so keep them as written.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("pay_type", payType);
        params.put("name", customerName);
        params.put("use_balance", useBalance);
        params.put("price", price);
        // This posts to the operation endpoint, not the /pay endpoint that OrderService3.payOrder
        // uses, though both answers are read into PayResultEvent the same way.
        post("/operation?m=pay", params);
    }

    /**
     * A request for an operation not listed; posts OrderSubmitEvent.
     */
    public void submitOtherOperationOrder(String name, String idCard, String mobile, String description) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OrderSubmitEvent());
            }
        });
        // All four fields are posted as given; the id card and mobile number are not checked here.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("mobile", mobile);
        params.put("description", description);
        post("/operation?m=submitOther", params);
    }

}
