/*
 * Each public method fills RequestParams, installs a response handler and then calls get or post
 * on a /grab or /register path whose m query names the action. Success handlers read the JSON with
 * opt getters, so a missing key becomes false, 0, an empty string or null instead of an error.
 * They wrap the values in an event posted on the default EventBus, and callers wait for that event
 * because no method returns a result. Shared pieces keep requests in step: smsParams feeds both
 * sendSmsCode overloads and two create methods, StepsHandler serves both step loaders, and
 * OrderResultHandler ends all three create methods.
 */
package com.torlelio.customermobile.manager.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.CreateOrderEvent2;
import com.torlelio.customermobile.event.FinishEvent;
import com.torlelio.customermobile.event.GrabAvailabilityEvent;
import com.torlelio.customermobile.event.GrabMonitorStartEvent;
import com.torlelio.customermobile.event.GrabVisitListEvent;
import com.torlelio.customermobile.event.GuardianVisibilityEvent;
import com.torlelio.customermobile.event.MonitorClosedEvent;
import com.torlelio.customermobile.event.OrderConfigEvent;
import com.torlelio.customermobile.event.OrderResultEvent;
import com.torlelio.customermobile.event.OrderSuccessEvent2;
import com.torlelio.customermobile.event.RefreshEvent;
import com.torlelio.customermobile.event.ResendEvent;
import com.torlelio.customermobile.event.SmsSentEvent;
import com.torlelio.customermobile.model.GrabVisit;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration through the hospital's own system (verification steps, SMS codes, patient and
 * order creation) and the grab monitors that watch for free visit slots. Each answer is posted on
 * the EventBus.
 */
@EBean
public class GrabApiService extends BaseHttpService {

    /**
     * Set by GrabApiService_.init_ from the context given to getInstance_ or rebind; every handler
     * below is built with it.
     */
    @RootContext
    Context context;

    /**
     * Whether the hospital offers the grab monitor and third-party grabbing, and its source.
     */
    public void loadGrabConfig(int hospitalId) {
        // For hospitalId 12 this sends hospitalId=12 to /grab?m=config. A reply without
        // grabMonitor, grabThird or autoOrder reports false for each, and a missing sourceNo
        // becomes an empty string.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new GrabAvailabilityEvent(response.optBoolean("grabMonitor"),
                        response.optBoolean("grabThird"), response.optString("sourceNo"),
                        response.optBoolean("autoOrder")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        get("/grab?m=config", params);
    }

    /**
     * doctorName goes out as consultantName, departmentId as deptId, titleName as title, and the
     * contact fields as cName and cIdCardNo. The reply's content is not read:
     * GrabMonitorStartEvent only signals that the request succeeded.
     */
    public void addGrabMonitor(String customerName, int consultantId, String doctorName, int hospitalId,
                               String hospitalName, int departmentId, String departmentName, String titleName,
                               String sourceNo, int scheduleType, String mobile, String cardNo, int autoOrder,
                               String contactName, String contactIdCardNo) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new GrabMonitorStartEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("customerName", customerName);
        params.put("consultantId", consultantId);
        params.put("consultantName", doctorName);
        params.put("hospitalId", hospitalId);
        params.put("hospitalName", hospitalName);
        params.put("deptId", departmentId);
        params.put("deptName", departmentName);
        params.put("title", titleName);
        params.put("sourceNo", sourceNo);
        params.put("scheduleType", scheduleType);
        params.put("mobile", mobile);
        params.put("cardNo", cardNo);
        params.put("autoOrder", autoOrder);
        params.put("cName", contactName);
        params.put("cIdCardNo", contactIdCardNo);
        post("/grab?m=add", params);
    }

    /**
     * Only the monitor id is sent, and MonitorClosedEvent carries nothing from the reply.
     */
    public void deleteGrabMonitor(int monitorId) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new MonitorClosedEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("id", monitorId);
        post("/grab?m=delete", params);
    }

    /**
     * No parameters are sent, so the server decides which visits come back. The list key goes to
     * GrabVisit.parseGrabVisitList, which receives null when the key is missing.
     */
    public void loadGrabVisits() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new GrabVisitListEvent(GrabVisit.parseGrabVisitList(response.optJSONArray("list"))));
            }
        });
        get("/grab?m=list", null);
    }

    /**
     * Sends applyId together with orderId. Nothing is read from the reply; success only posts
     * RefreshEvent.
     */
    public void updateGrabApply(int applyId, String orderId) {
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new RefreshEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("applyId", applyId);
        params.put("orderId", orderId);
        post("/grab?m=updateApply", params);
    }

    /**
     * Whether the hospital asks for a guardian (patients under age).
     */
    public void loadHospitalConfig(int hospitalId, String website) {
        // A reply without the guardian key reads as false.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new GuardianVisibilityEvent(response.optBoolean("guardian")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("website", website);
        get("/register?m=hospitalConfig", params);
    }

    /**
     * The verification steps of an order: a list of steps, each a list of actions such as
     * "captcha", "sms" or "createOrder".
     */
    public void loadRegisterConfig(int hospitalId, String mobile, String website) {
        // Differs from getPatientSteps only in the path passed to loadSteps.
        loadSteps("/register?m=orderSteps", hospitalId, mobile, website);
    }

    /**
     * The verification steps of adding a patient at the hospital.
     */
    public void getPatientSteps(int hospitalId, String mobile, String website) {
        loadSteps("/register?m=patientSteps", hospitalId, mobile, website);
    }

    /**
     * Both step loaders go through here with the same three parameters and the same StepsHandler.
     * Either answer therefore arrives as an OrderConfigEvent, and a listener that starts both
     * cannot tell them apart by event type.
     */
    private void loadSteps(String url, int hospitalId, String mobile, String website) {
        setResponseHandler(new StepsHandler(context));
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("mobile", mobile);
        params.put("website", website);
        get(url, params);
    }

    /**
     * Checks the codes of the first step; the answer's code goes with the order.
     */
    public void submitVerifyCodes(String mobile, int hospitalId, String captcha, String smsCode, String cardNo,
                                  String name, String website) {
        // A reply without code yields 0 in CreateOrderEvent2.
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new CreateOrderEvent2(response.optInt("code")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("hospitalId", hospitalId);
        params.put("captcha", captcha);
        params.put("smsCode", smsCode);
        params.put("cardNo", cardNo);
        params.put("name", name);
        params.put("website", website);
        post("/register?m=verify", params);
    }

    /**
     * Sends the SMS code asked for inside the verification dialog.
     */
    public void sendSmsCode(String mobile, int hospitalId, String cardNo, String name, String captcha,
                            int consultantId, String date, int segment, String hospitalName, int departmentId,
                            String departmentName, String doctorName, String titleName, int price, String website) {
        // Both sendSmsCode overloads post the same smsParams fields to /register?m=sendSms. They
        // differ only in the added ticket and in the event: SmsSentEvent here, ResendEvent in the
        // ticket variant. That lets the dialog and the form each react only to their own request.
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new SmsSentEvent());
            }
        });
        post("/register?m=sendSms", smsParams(mobile, hospitalId, cardNo, name, captcha, consultantId, date, segment,
                hospitalName, departmentId, departmentName, doctorName, titleName, price, website));
    }

    /**
     * Sends the SMS code asked for on the form, with the captcha service's ticket.
     */
    public void sendSmsCode(String mobile, int hospitalId, String cardNo, String name, String captcha,
                            int consultantId, String date, int segment, String hospitalName, int departmentId,
                            String departmentName, String doctorName, String titleName, int price, String website,
                            String ticket) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new ResendEvent());
            }
        });
        RequestParams params = smsParams(mobile, hospitalId, cardNo, name, captcha, consultantId, date, segment,
                hospitalName, departmentId, departmentName, doctorName, titleName, price, website);
        // Added on top of the shared fields, so the two overloads send identical data apart from
        // the ticket.
        params.put("ticket", ticket);
        post("/register?m=sendSms", params);
    }

    public void createPatient(int hospitalId, String name, String cardNo, String mobile, String challenge,
                              String validate, String website, String guardianName, String guardianIdCardNo) {
        // challenge and validate are sent as given alongside the patient's name, card number and
        // mobile. Success posts FinishEvent with nothing taken from the reply.
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new FinishEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("name", name);
        params.put("cardNo", cardNo);
        params.put("mobile", mobile);
        params.put("challenge", challenge);
        params.put("validate", validate);
        params.put("website", website);
        params.put("guardianName", guardianName);
        params.put("guardianIdCardNo", guardianIdCardNo);
        post("/register?m=createPatient", params);
    }

    /**
     * Builds its own parameters instead of calling smsParams, because it also sends smsCode, code,
     * payFlag, the guardian fields and sourceType. It keeps the same key names as smsParams for
     * the shared fields, so customerName, deptId, consultantName and title match across all create
     * requests.
     */
    public void createOrder(String mobile, int hospitalId, String captcha, String smsCode, int consultantId,
                            String date, int segment, String hospitalName, int departmentId, String departmentName,
                            String doctorName, String customerName, String titleName, int price, int code,
                            String cardNo, String website, int payFlag, String guardianName,
                            String guardianIdCardNo, int sourceType) {
        // All three create methods share OrderResultHandler, so every order attempt ends in one
        // OrderResultEvent, whichever variant sent it.
        setResponseHandler(new OrderResultHandler(context));
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("hospitalId", hospitalId);
        params.put("captcha", captcha);
        params.put("smsCode", smsCode);
        params.put("consultantId", consultantId);
        params.put("date", date);
        params.put("segment", segment);
        params.put("hospitalName", hospitalName);
        params.put("deptId", departmentId);
        params.put("deptName", departmentName);
        params.put("consultantName", doctorName);
        params.put("customerName", customerName);
        params.put("title", titleName);
        params.put("price", price);
        params.put("code", code);
        params.put("cardNo", cardNo);
        params.put("website", website);
        params.put("payFlag", payFlag);
        params.put("guardianName", guardianName);
        params.put("guardianIdCardNo", guardianIdCardNo);
        params.put("sourceType", sourceType);
        post("/register?m=createOrder", params);
    }

    /**
     * Starts from smsParams, so name goes out as customerName and captcha under captcha. It then
     * adds imageCode and type for the same createOrder path.
     */
    public void createOrderWithGeeTest(String mobile, int hospitalId, String cardNo, String name, String captcha,
                                       int consultantId, String date, int segment, String hospitalName,
                                       int departmentId, String departmentName, String doctorName, String titleName,
                                       int price, String website, String imageCode, int type) {
        setResponseHandler(new OrderResultHandler(context));
        RequestParams params = smsParams(mobile, hospitalId, cardNo, name, captcha, consultantId, date, segment,
                hospitalName, departmentId, departmentName, doctorName, titleName, price, website);
        params.put("imageCode", imageCode);
        params.put("type", type);
        post("/register?m=createOrder", params);
    }

    public void createOrderWithCaptcha(String mobile, int hospitalId, String cardNo, String name, String token,
                                       int consultantId, String date, int segment, String hospitalName,
                                       int departmentId, String departmentName, String doctorName, String titleName,
                                       int price, String website, int type) {
        setResponseHandler(new OrderResultHandler(context));
        // captcha is passed as null and the token goes under its own key. RequestParams drops a
        // null string value, so this request carries no captcha field.
        RequestParams params = smsParams(mobile, hospitalId, cardNo, name, null, consultantId, date, segment,
                hospitalName, departmentId, departmentName, doctorName, titleName, price, website);
        params.put("token", token);
        params.put("type", type);
        post("/register?m=createOrder", params);
    }

    /**
     * The hospital's notes shown after a successful order.
     */
    public void loadAttentions(int hospitalId, String website) {
        // A missing attentions key yields an empty string, and OrderSuccessEvent2 is still posted
        // with it.
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new OrderSuccessEvent2(response.optString("attentions")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("website", website);
        get("/register?m=attentions", params);
    }

    /**
     * Shared by both sendSmsCode overloads and two create methods, so a key renamed here changes
     * all four requests. name goes out as customerName, departmentId as deptId, doctorName as
     * consultantName and titleName as title.
     */
    private RequestParams smsParams(String mobile, int hospitalId, String cardNo, String name, String captcha,
                                    int consultantId, String date, int segment, String hospitalName,
                                    int departmentId, String departmentName, String doctorName, String titleName,
                                    int price, String website) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("hospitalId", hospitalId);
        params.put("cardNo", cardNo);
        params.put("customerName", name);
        params.put("captcha", captcha);
        params.put("consultantId", consultantId);
        params.put("date", date);
        params.put("segment", segment);
        params.put("hospitalName", hospitalName);
        params.put("deptId", departmentId);
        params.put("deptName", departmentName);
        params.put("consultantName", doctorName);
        params.put("title", titleName);
        params.put("price", price);
        params.put("website", website);
        return params;
    }

    /**
     * Reads "steps" as a list of lists of action names.
     */
    private static class StepsHandler extends JsonHttpResponseHandler {

        StepsHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(JSONObject response) {
            // Example: {"steps":[["captcha","sms"],["createOrder"]]} becomes [[captcha, sms],
            // [createOrder]]. A reply with no steps array yields an empty list, which is still
            // posted.
            List<List<String>> steps = new ArrayList<List<String>>();
            JSONArray stepsJson = response.optJSONArray("steps");
            // The null test sits in the loop condition, so a missing array skips the loop instead
            // of throwing.
            for (int i = 0; stepsJson != null && i < stepsJson.length(); i++) {
                List<String> actions = new ArrayList<String>();
                // An entry that is not an array gives null here and an empty action list. That
                // list is still added, so later steps keep their positions.
                JSONArray actionsJson = stepsJson.optJSONArray(i);
                for (int j = 0; actionsJson != null && j < actionsJson.length(); j++) {
                    actions.add(actionsJson.optString(j));
                }
                steps.add(actions);
            }
            EventBus.getDefault().post(new OrderConfigEvent(steps));
        }
    }

    /**
     * status 1 means the order needs no payment; otherwise payInfo holds what the payment screen
     * needs.
     */
    private static class OrderResultHandler extends JsonHttpResponseHandler {

        OrderResultHandler(Context context) {
            super(context, true, true);
        }

        @Override
        public void onSuccess(JSONObject response) {
            // Missing fields read as 0 for status and as empty strings for orderId, orderNo and
            // payInfo.
            EventBus.getDefault().post(new OrderResultEvent(response.optInt("status"), response.optString("orderId"),
                    response.optString("orderNo"), response.optString("payInfo")));
        }
    }
}
