/*
 * Turns order-related actions into HTTP calls on OrderService and republishes the parsed responses
 * on the default EventBus. Each public method follows the same two steps. It first installs a
 * fresh anonymous JsonHttpResponseHandler on the shared orderService, then invokes the matching
 * orderService request, so the handler must be set before the request it is meant to receive.
 * Success callbacks take the 'list' array or 'item' object out of the response, parse it with a
 * model factory and post an event; callers get results only by subscribing to those events, never
 * through return values. Where onError is overridden, the server message is shown as a toast, and
 * some methods also post a failure event so subscribers hear of the outcome.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.CancelOrderEvent;
import com.torlelio.customermobile.event.CheckIfGetCouponFromOrderEvent;
import com.torlelio.customermobile.event.CheckOrderStatusAfterPayEvent;
import com.torlelio.customermobile.event.CommentOrderEvent;
import com.torlelio.customermobile.event.ConfirmOrderEvent;
import com.torlelio.customermobile.event.CreateOrderEvent;
import com.torlelio.customermobile.event.CreateOrderFailEvent;
import com.torlelio.customermobile.event.GetAccessVisitTimeDetailEvent;
import com.torlelio.customermobile.event.GetAssessmentEvent;
import com.torlelio.customermobile.event.GetCityEvent;
import com.torlelio.customermobile.event.GetConsultOrderHistoryEvent;
import com.torlelio.customermobile.event.GetDepartmentListEvent;
import com.torlelio.customermobile.event.GetDoctorInfoEvent;
import com.torlelio.customermobile.event.GetDoctorListEvent;
import com.torlelio.customermobile.event.GetMyDoctorListEvent;
import com.torlelio.customermobile.event.GetOrderDetailEvent;
import com.torlelio.customermobile.event.GetOrderHistoryEvent;
import com.torlelio.customermobile.event.GetOrderNoticesEvent;
import com.torlelio.customermobile.event.GetPhoneCalendarEvent;
import com.torlelio.customermobile.event.GetVisitAddressEvent;
import com.torlelio.customermobile.event.GetVisitCalendar2Event;
import com.torlelio.customermobile.event.GetVisitCalendarEvent;
import com.torlelio.customermobile.event.RequestPayFailureEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.event.StartConsulSessionEvent;
import com.torlelio.customermobile.event.UpdateOrderDetailEvent;
import com.torlelio.customermobile.event.UpdatePatientInfoEvent;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.model.ConsultOrderHistory;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.model.PhoneOrder;
import com.torlelio.customermobile.model.VisitCalendarInfo;
import com.torlelio.customermobile.service.http.OrderService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.service.logic.DeviceService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Instances come from the generated OrderTask_ subclass, which assigns the three injected fields
 * below; an OrderTask built with plain new would leave them null.
 */
@EBean
public class OrderTask  {

    /**
     * Passed to every response handler built here and used for every toast and string lookup in
     * this class.
     */
    @RootContext
    Context context;

    /**
     * One service instance shared by every method; each call replaces its response handler just
     * before issuing a request, so the most recently set handler is the one attached when a
     * request goes out.
     */
    @Bean
    OrderService orderService;
    @Bean
    DeviceService deviceService;

    /**
     * Passes false as the second handler flag, as getOrderNotices and getOrderHistory also do,
     * while the other methods pass true.
     */
    public void getCityList() {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, false, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // The raw 'list' array is cached as a string in DeviceService before the parsed
                // cities are posted, so the same array is read twice from one response.
                deviceService.setCityJSONArray(result.optJSONArray("list").toString());
                EventBus.getDefault().post(new GetCityEvent(City.parseCityList(result.optJSONArray("list"))));
            }
        });
        orderService.getCityList();
    }

    /**
     * cityId and orderType are forwarded unchanged; the matching departments arrive in the
     * response's 'list' array.
     */
    public void getDepartmentList(int cityId, int orderType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new GetDepartmentListEvent(Department.fromWebJson(result.optJSONArray("list"))));
            }
        });
        orderService.getDepartmentList(cityId, orderType);
    }

    /**
     * departmentId is a String here while cityId is an int; both go to the service as given,
     * together with orderType.
     */
    public void getDoctorList(int cityId, String departmentId, int orderType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new GetDoctorListEvent(Doctor.fromWebJson(result.optJSONArray("list"))));
            }
        });
        orderService.getDoctorList(cityId, departmentId, orderType);
    }

    /**
     * Unlike the list lookups, the doctor arrives as a single 'item' object and is parsed with the
     * doctor-info factory rather than fromWebJson.
     */
    public void getDoctorInfo(int doctorId) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new GetDoctorInfoEvent(Doctor.fromDoctorInfoWebJson(result.optJSONObject("item"))));
            }
        });
        orderService.getDoctorInfo(doctorId);
    }

    public void getVisitCalendarInfo(int doctorId) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // Both event values come from the same 'item' object: its visitCondition string
                // and its 'sheets' array parsed into calendar entries.
                EventBus.getDefault().post(new GetVisitCalendarEvent(result.optJSONObject("item").optString("visitCondition"), VisitCalendarInfo.fromWebJson(result.optJSONObject("item").optJSONArray("sheets"))));
            }
        });
        orderService.getVisitCalendarInfo(doctorId);
    }

    /**
     * Reads a top-level 'list' of available visit dates instead of item.sheets. On error it only
     * shows the server message, so no GetVisitCalendar2Event reaches subscribers for a failed
     * request.
     */
    public void getVisitCalendarInfo2(int doctorId) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new GetVisitCalendar2Event(AccessVisitDate.parseAccessVisitDates(result.optJSONArray("list"))));
            }
            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        orderService.getVisitCalendarInfo2(doctorId);
    }

    /**
     * callbackTime and time are passed through unchanged; the single address for that slot comes
     * back as 'item', and errors are reported only through a toast.
     */
    public void getAccessVisitTimeInfo(int doctorId, String callbackTime, int time) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new GetAccessVisitTimeDetailEvent(HospitalAddress.parseAddress(result.optJSONObject("item"))));
            }
            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        orderService.getAccessVisitTimeInfo(doctorId, callbackTime, time);
    }

    /**
     * The phone calendar entries for the given consultant and provideTime come from the 'list'
     * array and are parsed by PhoneOrder.fromWebJson.
     */
    public void getPhoneCalendarInfo(int consultantId, String provideTime) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new GetPhoneCalendarEvent(PhoneOrder.fromWebJson(result.optJSONArray("list"))));
            }
        });
        orderService.getPhoneCalendarInfo(consultantId, provideTime);
    }

    public void getVisitAddress(int consultantId, String visitTime) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // The visit address lookup returns several addresses, so it uses the list parser,
                // whereas getAccessVisitTimeInfo parses one address from 'item'.
                EventBus.getDefault().post(new GetVisitAddressEvent(HospitalAddress.parseAddressList(result.optJSONArray("list"))));
            }
        });
        orderService.getVisitAddress(consultantId, visitTime);
    }

    /**
     * Convenience overload that supplies medicareRange as 0 and delegates to the full version, so
     * both forms share the same handler and events.
     */
    public void createVisitOrder(int visitCondition, int consultantId, String addressId, String arrangeId, int citizenId, String livingAddress, String phone, String name, String gender, String age, int useMedicare, int isMedicare, String medicareCardCode) {
        createVisitOrder(visitCondition, consultantId, addressId, arrangeId, citizenId, livingAddress, phone, name, gender, age, useMedicare, isMedicare, medicareCardCode, 0);
    }

    /**
     * On success it posts CreateOrderEvent with the order parsed from 'item'. On error it shows
     * the message and posts CreateOrderFailEvent, so subscribers are told on either outcome.
     */
    public void createVisitOrder(int visitCondition, int consultantId, String addressId, String arrangeId, int citizenId, String livingAddress, String phone, String name, String gender, String age, int useMedicare, int isMedicare, String medicareCardCode, int medicareRange) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new CreateOrderEvent(Order.fromWebJson(result.optJSONObject("item"))));
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CreateOrderFailEvent());
            }
        });
        orderService.createVisitOrder(visitCondition, consultantId, addressId, arrangeId, citizenId, livingAddress, phone, name, gender, age, useMedicare, isMedicare, medicareCardCode, medicareRange);
    }

    /**
     * Same success and failure handling as createVisitOrder, but for a proxy order: there is no
     * visit condition and no medicare arguments.
     */
    public void createVisitProxyOrder(int consultantId, String addressId, String arrangeId, int citizenId, String livingAddress, String phone, String name, String gender, String age) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new CreateOrderEvent(Order.fromWebJson(result.optJSONObject("item"))));
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CreateOrderFailEvent());
            }
        });
        orderService.createVisitProxyOrder(consultantId, addressId, arrangeId, citizenId, livingAddress, phone, name, gender, age);
    }

    /**
     * Expert orders report failure only through a toast. Unlike the visit, phone and consult
     * variants, no CreateOrderFailEvent is posted.
     */
    public void createExpertOrder(int consultantId, String arrangeId, String mobile, String caseId, String name, String gender, String age) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new CreateOrderEvent(Order.fromWebJson(result.optJSONObject("item"))));
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        orderService.createExpertOrder(consultantId, arrangeId, mobile, caseId, name, gender, age);
    }

    /**
     * No onError override here, so failures are left to JsonHttpResponseHandler's own behaviour;
     * this class shows no toast and posts no fail event for them.
     */
    public void createTopExpertOrder(int consultantId, String phone, String plan, String name, String gender, String age) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new CreateOrderEvent(Order.fromWebJson(result.optJSONObject("item"))));
            }

        });
        orderService.createTopExpert(consultantId, phone, plan, name, gender, age);
    }

    /**
     * Phone orders carry both provideTime and arrangeId. Success and failure produce the same
     * events as the visit order path.
     */
    public void createPhoneOrder(int consultantId, String phone, String phoneCondition, String provideTime, String arrangeId, String name, String gender, String age) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new CreateOrderEvent(Order.fromWebJson(result.optJSONObject("item"))));
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CreateOrderFailEvent());
            }
        });
        orderService.createPhoneOrder(consultantId, phone, phoneCondition, provideTime, arrangeId, name, gender, age);
    }

    /**
     * Consult orders have no time slot; consultantCondition is forwarded with the patient fields,
     * and both outcomes post events as in createVisitOrder.
     */
    public void createConsultOrder(int consultantId, String phone, String consultantCondition, String name, String gender, String age) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new CreateOrderEvent(Order.fromWebJson(result.optJSONObject("item"))));
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CreateOrderFailEvent());
            }
        });
        orderService.createConsultOrder(consultantId, phone, consultantCondition, name, gender, age);
    }


    /**
     * gender and age are ints here, while the order-creation methods take them as strings. On
     * success an empty UpdatePatientInfoEvent is posted and the response body is not read.
     */
    public void updatePatientInfo(String name, int gender,int age){

        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true){
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new UpdatePatientInfoEvent());
            }
        });

        orderService.updatePatientInfo(name, gender, age);

    }

    public void getOrderList(String medicareCardCode, int cardType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {     }
        });
        orderService.getOrderList(medicareCardCode, cardType);
    }

    public void getConsultOrderList(String phone, int consultType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // Consult history rows come from the 'list' array; no onError override, so
                // failures post no event from this class.
                EventBus.getDefault().post(new GetConsultOrderHistoryEvent(ConsultOrderHistory.parseConsultOrderList(result.optJSONArray("list"))));
            }
        });
        orderService.getConsultOrderList(phone, consultType);
    }

    public void getOrderDetail(String orderId) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // The detail is a single 'item' object, parsed by the same OrderDetail factory
                // family that getOrderNotices uses for arrays.
                EventBus.getDefault().post(new GetOrderDetailEvent(OrderDetail.fromWebJson(result.optJSONObject("item"))));
            }
        });
        orderService.getOrderDetail(orderId);
    }


    /**
     * Passes false as the second handler flag, like getCityList and getOrderHistory.
     */
    public void getOrderNotices() {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, false, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // Reuses OrderDetail parsing, but through the fromWebJson overload that takes the
                // 'list' array rather than an 'item' object.
                EventBus.getDefault().post(new GetOrderNoticesEvent(OrderDetail.fromWebJson(result.optJSONArray("list"))));
            }
        });
        orderService.getOrderNotices();
    }

    public void getOrderPayStatus(String orderId, int payType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // optBoolean yields false when 'item' is missing or not a boolean, so a malformed
                // response reads the same as a false status.
                EventBus.getDefault().post(new CheckOrderStatusAfterPayEvent(result.optBoolean("item")));
            }
        });
        orderService.getOrderPayStatus(orderId, payType);
    }

    /**
     * Paged fetch: lastDoctorId and count go straight to the service, and each page is posted as
     * its own GetMyDoctorListEvent, leaving any merging of pages to subscribers.
     */
    public void getMyDoctorList(int lastDoctorId, int count) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new GetMyDoctorListEvent(Doctor.fromWebJson(result.optJSONArray("list"))));
            }
        });
        orderService.getMyDoctorList(lastDoctorId, count);
    }

    /**
     * CancelOrderEvent is posted on both success and error, so subscribers are told either way.
     * Only success also shows the localized cancel-success tip and posts UpdateOrderDetailEvent.
     */
    public void requestCancelOrder(String orderId, int visitCondition, int payType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                Toast.makeText(context, context.getString(R.string.tip_cancel_order_success), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CancelOrderEvent());
                EventBus.getDefault().post(new UpdateOrderDetailEvent());
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CancelOrderEvent());
            }
        });
        orderService.requestCancelOrder(orderId, visitCondition, payType);
    }

    /**
     * Same as requestCancelOrder, except that success posts no UpdateOrderDetailEvent and only the
     * order id is sent.
     */
    public void requestCancelConsultOrder(String orderId) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                Toast.makeText(context, context.getString(R.string.tip_cancel_order_success), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CancelOrderEvent());
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CancelOrderEvent());
            }
        });
        orderService.requestCancelConsultOrder(orderId);
    }

    /**
     * type and content are forwarded as given. Success posts an empty CommentOrderEvent, while
     * failure only shows a toast.
     */
    public void requestCommentOrder(String orderId, int type, String content) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new CommentOrderEvent());
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        orderService.requestCommentOrder(orderId, type, content);
    }

    /**
     * Success posts RequestPaySuccessEvent with no payload, unlike the requestPay variants.
     * Failure only shows a toast and posts no RequestPayFailureEvent.
     */
    public void requestPayViaMemberCard(String orderId, int visitCondition, int payType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new RequestPaySuccessEvent());
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        orderService.requestPayViaMemberCard(orderId, visitCondition, payType);
    }

    /**
     * payType is final because the anonymous handler reads it later, when the response arrives, to
     * choose how to read the payload.
     */
    public void requestPay(final int payType, String orderId, String couponId, String walletId, int subtractPrice,int orderType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // Three response shapes chosen by payType. For 5 the payInfo string inside 'item'
                // is forwarded. For 1 the six signing fields are read from item.payInfo. Any other
                // value forwards the whole 'item' as a string; for example, payType 3 sends
                // result.optString("item").
                if (payType == 5) {
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType, result.optJSONObject("item").optString("payInfo")));
                }else if (payType != 1){
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType, result.optString("item")));
                }else {
                    JSONObject dataJson = result.optJSONObject("item").optJSONObject("payInfo");
                    // optString substitutes a default instead of throwing for any missing field,
                    // so the event is built once payInfo exists, even if some fields are absent.
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType,
                                        dataJson.optString("appid"),
                                        dataJson.optString("mchId"),
                                        dataJson.optString("timestamp"),
                                        dataJson.optString("nonceStr"),
                                        dataJson.optString("prepayId"),
                                        dataJson.optString("sign")));
                }
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                // Failure both shows the server message and posts RequestPayFailureEvent, so
                // subscribers learn of it without inspecting the toast.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new RequestPayFailureEvent());
            }
        });

            orderService.requestPay(payType, orderId, couponId, walletId, subtractPrice,orderType);

    }

    /**
     * Uses the same three-way payType handling as requestPay, but is issued through the consult
     * payment endpoint and has no orderType argument.
     */
    public void requestPayConsult(final int payType, String orderId, String couponId, String walletId, int subtractPrice) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                if (payType == 5) {
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType, result.optJSONObject("item").optString("payInfo")));
                }else if(payType != 1){
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType, result.optString("item")));
                }else {
                    JSONObject dataJson = result.optJSONObject("item").optJSONObject("payInfo");
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType,
                                    dataJson.optString("appid"),
                                    dataJson.optString("mchId"),
                                    dataJson.optString("timestamp"),
                                    dataJson.optString("nonceStr"),
                                    dataJson.optString("prepayId"),
                                    dataJson.optString("sign")));
                }

            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new RequestPayFailureEvent());
            }
        });
        orderService.requestPayConsult(payType, orderId, couponId, walletId, subtractPrice);
    }

    /**
     * Overload carrying registerType. Its payType 1 branch reads the signing fields directly from
     * 'item', not from item.payInfo as the other two pay methods do, so it expects this endpoint
     * to place them at that level.
     */
    public void requestPay(final int payType, String orderId, String couponId, String walletId, int subtractPrice, String registerType, int orderType) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
               if (payType == 5) {
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType, result.optJSONObject("item").optString("payInfo")));
                }else if (payType != 1){
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType, result.optString("item")));
                }else {
                    JSONObject dataJson = result.optJSONObject("item");
                    EventBus.getDefault().post(new RequestPaySuccessEvent(payType,
                            dataJson.optString("appid"),
                            dataJson.optString("mchId"),
                            dataJson.optString("timestamp"),
                            dataJson.optString("nonceStr"),
                            dataJson.optString("prepayId"),
                            dataJson.optString("sign")));
                }

            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new RequestPayFailureEvent());
            }
        });

        orderService.requestPay(payType, orderId, couponId, walletId, subtractPrice, registerType,orderType);

    }

    /**
     * Success posts an empty ConfirmOrderEvent. There is no onError override, so failures produce
     * no event from this class.
     */
    public void requestConfirmOrder(String orderId) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new ConfirmOrderEvent());
            }
        });
        orderService.requestConfirmOrder(orderId);
    }

    /**
     * Passes isShowHb as false. Its orderType argument lands in the parameter named orderStatus
     * below and is forwarded unchanged.
     */
    public void checkIfGetCouponFromOrder(String orderId, int orderType) {
        checkIfGetCouponFromOrder(false, orderId, orderType);
    }

    /**
     * isShowHb is never sent to the server. It is captured by the handler as an effectively final
     * parameter and echoed into the event alongside the 'get' flag, which optBoolean reads as
     * false when absent.
     */
    public void checkIfGetCouponFromOrder(boolean isShowHb, String orderId, int orderStatus) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new CheckIfGetCouponFromOrderEvent(isShowHb, result.optBoolean("get")));
            }
        });
        orderService.checkIfGetCouponFromOrder(orderId, orderStatus);
    }

    public void startConsultSession(String orderId) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // The session id is read from item.sessionId; optInt gives 0 if it is missing or
                // not numeric.
                EventBus.getDefault().post(new StartConsulSessionEvent(result.optJSONObject("item").optInt("sessionId")));
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        orderService.startConsultSession(orderId);
    }

    /**
     * consultType is sent with the request and also echoed into GetOrderHistoryEvent, so
     * subscribers can tell which type a page belongs to when several are loaded. lastOrderId and
     * count page the results.
     */
    public void getOrderHistory(String patientPhone, String consultType, int lastOrderId, int count) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, false, true) {
            @Override
            public void onSuccess(JSONObject result) {
                EventBus.getDefault().post(new GetOrderHistoryEvent(consultType, OrderHistory.parseOrderHistoryList(result.optJSONArray("list"))));
            }
        });
        orderService.getOrderHistory(patientPhone, consultType, lastOrderId, count);
    }

    public void getOrderAssessment(String orderId) {
        orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject dataJson = result.optJSONObject("item");
                // When the response has no 'item' object, no GetAssessmentEvent is posted at all.
                // A present item with no score yields 0 through optInt.
                if (dataJson != null) {
                    EventBus.getDefault().post(new GetAssessmentEvent(dataJson.optInt("score"), dataJson.optString("comment")));
                }
            }

            @Override
            public void onError(int code, String message, JSONObject result) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        orderService.getOrderAssessment(orderId);
    }


}
