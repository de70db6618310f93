/*
 * Sends the order requests of the visit, phone-consultation, proxy and insurance flows and reports
 * each answer as an event on the default EventBus. Every public method installs a JsonCallback
 * with setResponseHandler before issuing its request. Several public methods share private
 * helpers: changeOrder for refund and cancel, loadOrderList for both list queries, postCreateOrder
 * for the three kinds of order creation, loadAgreement for both agreement queries and
 * postPayResult for payment answers. The one-argument post sends an event, while the inherited
 * two-argument post sends an HTTP request.
 */
package com.torlelio.customermobile.service.logic;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.AgreementEvent;
import com.torlelio.customermobile.event.DoctorInfoEvent2;
import com.torlelio.customermobile.event.DoctorSelectedEvent3;
import com.torlelio.customermobile.event.GetDepartmentListEvent;
import com.torlelio.customermobile.event.NoReturnVisitEvent;
import com.torlelio.customermobile.event.OrderCreatedEvent2;
import com.torlelio.customermobile.event.OrderDetailEvent;
import com.torlelio.customermobile.event.OrderFinishedEvent;
import com.torlelio.customermobile.event.OrderListLoadedEvent;
import com.torlelio.customermobile.event.OrderRefreshEvent2;
import com.torlelio.customermobile.event.OrderRefreshEvent4;
import com.torlelio.customermobile.event.PayResultEvent;
import com.torlelio.customermobile.event.PayResultEvent2;
import com.torlelio.customermobile.event.PayStatusEvent;
import com.torlelio.customermobile.event.PayUrlEvent;
import com.torlelio.customermobile.event.ReturnVisitInfoEvent;
import com.torlelio.customermobile.event.UserInfoUpdatedEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.model.ReturnVisit;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Orders of the visit, phone and proxy services: creating, paying, listing, detail, cancel,
 * refund and completion. Each answer is posted on the EventBus.
 */
@EBean
public class OrderService3 extends BaseHttpService {

    /**
     * Set by OrderService3_.init_ and by rebind; every JsonCallback here is built with it.
     */
    @RootContext
    Context context;

    /**
     * Overloads the inherited post(url, params): one argument means an EventBus event and two mean
     * an HTTP POST, so the argument count decides which runs.
     */
    private void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Departments of a city for one service scope; posts GetDepartmentListEvent.
     */
    public void loadDepartments(int cityId, String scope) {
        // scope goes into the query unchanged through %s, so scope "a" with cityId 3 gives
        // /meta?m=dept&scope=a&cityId=3, and the answer's "list" array becomes the departments.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new GetDepartmentListEvent(Department.fromWebJson(response.optJSONArray("list"))));
            }
        });
        get(String.format("/meta?m=dept&scope=%s&cityId=%d", scope, cityId), null);
    }

    /**
     * orderId is a string here and goes into the query unchanged; the answer's item object is
     * parsed into an OrderDetail.
     */
    public void loadOrderDetail(String orderId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new OrderDetailEvent(OrderDetail.fromWebJson(response.optJSONObject("item"))));
            }
        });
        get(String.format("/order?m=orderDetail&id=%s", orderId), null);
    }

    /**
     * Posts PayResultEvent with the pay type the server answers (0 when nothing is left for a
     * third party to pay) and the Alipay or WeChat pay fields.
     */
    public void payOrder(int payType, String orderId, String couponId, String memberCardId, int useBalance, int type) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The item object, which may be null, goes to postPayResult, which handles the
                // null case.
                postPayResult(response.optJSONObject("item"));
            }
        });
        // The server names differ from the Java names: memberCardId is sent as moneyCardId and
        // type as orderType.
        RequestParams params = new RequestParams();
        params.put("pay_type", payType);
        params.put("order_id", orderId);
        params.put("coupon_id", couponId);
        params.put("moneyCardId", memberCardId);
        params.put("use_balance", useBalance);
        params.put("orderType", type);
        post("/pay?m=pay", params);
    }

    /**
     * Turns a pay answer into PayResultEvent without throwing on missing data. A null item or a
     * missing "weixin" object is replaced by an empty one, so payType falls back to optInt's 0 and
     * each text field to optString's default. For example, an answer with only payType 1 and
     * alipay set yields those two values and empty WeChat fields.
     */
    private void postPayResult(JSONObject item) {
        if (item == null) {
            item = new JSONObject();
        }
        JSONObject wx = item.optJSONObject("weixin");
        if (wx == null) {
            wx = new JSONObject();
        }
        post(new PayResultEvent(item.optInt("payType"), item.optString("alipay"), wx.optString("appid"),
                wx.optString("mchId"), wx.optString("prepayId"), wx.optString("nonceStr"),
                wx.optString("timestamp"), wx.optString("sign")));
    }

    /**
     * Posts PayStatusEvent, successful when the order's "status" is 1.
     */
    public void checkPayStatus(String orderId, int type) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // Only status 1 counts as paid: an answer with status 0, 2 or no status at all
                // posts PayStatusEvent(false).
                post(new PayStatusEvent(response.optJSONObject("item").optInt("status") == 1));
            }
        });
        get(String.format("/order?m=checkPayStatus&orderId=%s&orderType=%d", orderId, type), null);
    }

    /**
     * Insurance orders are paid on a web page: posts its address as PayUrlEvent.
     */
    public void requestPay(int orderId, int payType) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new PayUrlEvent(response.optJSONObject("item").optString("url")));
            }
        });
        // Unlike payOrder, orderId here is an int and the request goes to the insurance endpoint;
        // the answer's item.url is the address of the pay page.
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("pay_type", payType);
        post("/insurance?m=pay", params);
    }

    /**
     * Posts PayResultEvent2, successful when the insurance order's "status" is 1.
     */
    public void checkPayResult(int orderId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // Uses the same rule as checkPayStatus, where only 1 gives true, but posts
                // PayResultEvent2, so the two checks reach different subscribers.
                post(new PayResultEvent2(response.optJSONObject("item").optInt("status") == 1));
            }
        });
        get(String.format("/insurance?m=checkPayStatus&orderId=%d", orderId), null);
    }

    /**
     * Refund and cancel differ only in endpoint and both post OrderRefreshEvent4, so a subscriber
     * cannot tell from the event which one succeeded.
     */
    public void refundOrder(String orderId, int type, int businessType) {
        changeOrder("/order?m=refund", orderId, type, businessType);
    }

    public void cancelOrder(String orderId, int type, int businessType) {
        changeOrder("/order?m=cancel", orderId, type, businessType);
    }

    /**
     * Sends order_id, type and businessType to the URL the caller chose.
     */
    private void changeOrder(String url, String orderId, int type, int businessType) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new OrderRefreshEvent4());
            }
        });
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("type", type);
        params.put("businessType", businessType);
        post(url, params);
    }

    /**
     * Confirms that the visit took place; posts OrderFinishedEvent.
     */
    public void confirmOrder(String orderId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new OrderFinishedEvent());
            }
        });
        // Only the order id is sent, and OrderFinishedEvent carries nothing from the answer.
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        post("/order?m=confirmOrderComplete", params);
    }

    /**
     * status and action are passed through unchecked. On success it posts OrderRefreshEvent2, not
     * the OrderRefreshEvent4 of cancel and refund, so each kind of change reaches its own
     * subscribers.
     */
    public void updateOrderStatus(String orderId, int status, int action) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new OrderRefreshEvent2());
            }
        });
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("status", status);
        params.put("action", action);
        post("/order?m=updateStatus", params);
    }

    /**
     * One page of the order history of a type; posts OrderListLoadedEvent with that type.
     */
    public void loadOrderHistory(String mode, String type, int pageNo, int pageSize) {
        // Differs from loadOrderPage only by the mode parameter: mode "m1", type "1", page 2 and
        // size 20 give /order?m=list&mode=m1&type=1&pageNo=2&pageSize=20.
        loadOrderList(type, String.format("/order?m=list&mode=%s&type=%s&pageNo=%d&pageSize=%d", mode, type, pageNo, pageSize));
    }

    /**
     * The same list query without mode; its results arrive as the same OrderListLoadedEvent.
     */
    public void loadOrderPage(String type, int pageNo, int pageSize) {
        loadOrderList(type, String.format("/order?m=list&type=%s&pageNo=%d&pageSize=%d", type, pageNo, pageSize));
    }

    /**
     * type is captured and returned in OrderListLoadedEvent so the subscriber can match a page to
     * the list it asked for. Pages are not merged here: each answer's "list" array is posted on
     * its own.
     */
    private void loadOrderList(final String type, String url) {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new OrderListLoadedEvent(type, OrderHistory.parseOrderHistoryList(response.optJSONArray("list"))));
            }
        });
        get(url, null);
    }

    /**
     * Phone consultation order; posts OrderCreatedEvent2.
     */
    public void createOrder(int consultantId, String date, String durationId, String mobile, String code,
                            String name, String gender, String age) {
        // For this overload type is always 2, and no address or slot segment is sent, only date
        // and duration_id.
        RequestParams params = new RequestParams();
        params.put("consultant_id", consultantId);
        params.put("date", date);
        params.put("duration_id", durationId);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("name", name);
        params.put("gender", gender);
        params.put("age", age);
        params.put("type", 2);
        postCreateOrder(params);
    }

    /**
     * Forwards every argument to the full overload with returnVisitDiscount 0, for callers without
     * a return-visit discount.
     */
    public void createOrder(int orderType, int consultantId, String addressId, String date, int segment, String token,
                            String mobile, String name, String gender, String age, String cardNo, int isTemporary,
                            int isMedicare, String medicarePrice, int isInsurance, int recommendPrice, int visitType,
                            int payWay) {
        createOrder(orderType, consultantId, addressId, date, segment, token, mobile, name, gender, age, cardNo,
                isTemporary, isMedicare, medicarePrice, isInsurance, recommendPrice, visitType, payWay, 0);
    }

    /**
     * Visit order at a hospital address; posts OrderCreatedEvent2.
     */
    public void createOrder(int orderType, int consultantId, String addressId, String date, int segment, String token,
                            String mobile, String name, String gender, String age, String cardNo, int isTemporary,
                            int isMedicare, String medicarePrice, int isInsurance, int recommendPrice, int visitType,
                            int payWay, int returnVisitDiscount) {
        // No value is checked here; each goes to the server under the name shown.
        RequestParams params = new RequestParams();
        params.put("type", orderType);
        params.put("consultant_id", consultantId);
        params.put("address_id", addressId);
        params.put("date", date);
        params.put("segment", segment);
        params.put("token", token);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("gender", gender);
        params.put("age", age);
        params.put("cardNo", cardNo);
        params.put("isTemporary", isTemporary);
        params.put("isMedicare", isMedicare);
        params.put("medicarePrice", medicarePrice);
        params.put("isInsurance", isInsurance);
        params.put("recommendPrice", recommendPrice);
        params.put("visitType", visitType);
        params.put("payWay", payWay);
        params.put("returnVisitDiscount", returnVisitDiscount);
        postCreateOrder(params);
    }

    /**
     * Order placed by the service staff for the customer; posts OrderCreatedEvent2.
     */
    public void createProxyOrder(int consultantId, String addressId, String date, int segment, String caseId,
                                 String mobile, String name, String gender, String age) {
        // Unlike the visit overload, it sends case_id and isProxy 1 and no type, token or payment
        // fields.
        RequestParams params = new RequestParams();
        params.put("consultant_id", consultantId);
        params.put("address_id", addressId);
        params.put("date", date);
        params.put("segment", segment);
        params.put("case_id", caseId);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("gender", gender);
        params.put("age", age);
        params.put("isProxy", 1);
        postCreateOrder(params);
    }

    /**
     * The three creations all end here, and the answer's item becomes an Order inside
     * OrderCreatedEvent2, so subscribers can tell which kind was created only from the Order
     * itself.
     */
    private void postCreateOrder(RequestParams params) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new OrderCreatedEvent2(Order.fromWebJson(response.optJSONObject("item"))));
            }
        });
        post("/order?m=createOrder", params);
    }

    /**
     * gender and age are ints here, while the order creations send them as strings.
     */
    public void updateCustomerInfo(String name, int gender, int age, String avatar) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new UserInfoUpdatedEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("gender", gender);
        params.put("age", age);
        params.put("avatar", avatar);
        post("/customer?m=updateCustomerInfo", params);
    }

    /**
     * The service agreement text of an order kind; posts AgreementEvent.
     */
    public void load(int type, int hospitalId, int consultantId) {
        // This is the agreement for an order type at one hospital and doctor: type 1, hospitalId 5
        // and consultantId 9 give /order?m=agreement&type=1&hospitalId=5&consultantId=9.
        loadAgreement(String.format("/order?m=agreement&type=%d&hospitalId=%d&consultantId=%d", type, hospitalId, consultantId));
    }

    /**
     * The agreement text of a business type; posts AgreementEvent.
     */
    public void loadBusinessOrderState(int businessType) {
        loadAgreement(String.format("/order?m=agreement&businessType=%d", businessType));
    }

    /**
     * Reads item with optString, so the agreement arrives as the raw text of item, or as
     * optString's default when item is missing.
     */
    private void loadAgreement(String url) {
        setResponseHandler(new JsonCallback(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new AgreementEvent(response.optString("item")));
            }
        });
        get(url, null);
    }

    /**
     * Whether the patient has visited the doctor at this hospital before: posts
     * ReturnVisitInfoEvent for a return visit, NoReturnVisitEvent otherwise.
     */
    public void queryReturnVisit(int hospitalId, int consultantId, String name, String cardNo) {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // A null item and a false or missing isReturnVisit both lead to
                // NoReturnVisitEvent, so any unexpected answer is treated as a first visit.
                JSONObject item = response.optJSONObject("item");
                if (item != null && item.optBoolean("isReturnVisit")) {
                    // Only the discount and its type are copied from the answer; the flag is set
                    // to true because this branch runs only for return visits.
                    ReturnVisit returnVisit = new ReturnVisit();
                    returnVisit.setReturnVisit(true);
                    returnVisit.setReturnVisitDiscount(item.optInt("returnVisitDiscount"));
                    returnVisit.setReturnVisitDiscountType(item.optInt("returnVisitDiscountType"));
                    post(new ReturnVisitInfoEvent(returnVisit));
                } else {
                    post(new NoReturnVisitEvent());
                }
            }
        });
        // These go as query parameters of the GET, not formatted into the URL as the other queries
        // are.
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("consultantId", consultantId);
        params.put("name", name);
        params.put("cardNo", cardNo);
        get("/visit?m=returnVisit", params);
    }

    /**
     * The doctor of the visit page; posts DoctorInfoEvent2.
     */
    public void loadVisitDates(int consultantId) {
        // Reads the doctor information in item, not a separate list of dates; the event holds the
        // Doctor that fromDoctorInfoWebJson builds.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                post(new DoctorInfoEvent2(Doctor.fromDoctorInfoWebJson(response.optJSONObject("item"))));
            }
        });
        get(String.format("/visit?m=doctorVisitInfo&consultantId=%d", consultantId), null);
    }

    /**
     * Takes a visit slot; posts its hospital address as DoctorSelectedEvent3.
     */
    public void requestOrder(int consultantId, String date, int segment) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The answer's item is parsed into the HospitalAddress for the chosen date and
                // segment.
                post(new DoctorSelectedEvent3(HospitalAddress.parseAddress(response.optJSONObject("item"))));
            }
        });
        get(String.format("/visit?m=visitAddress&consultantId=%d&date=%s&segment=%d", consultantId, date, segment), null);
    }

}
