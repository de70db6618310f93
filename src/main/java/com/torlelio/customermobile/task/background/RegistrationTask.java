/*
 * Wraps each step of the registration flow on RegistrationService: province, date, hospital,
 * department, schedule and doctor lookups, then order validation, verification codes,
 * confirmation, submission and order lists. Every method follows the same two steps: install a new
 * JsonHttpResponseHandler on the shared service, then issue the request. On success the handler
 * parses the response's "list" array or "item" object into model objects and posts a matching
 * event on the default EventBus, so screens get results by subscribing rather than through return
 * values. Most handlers also show the server's failure description as a short toast.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.FetchRegistrationOrderEvent;
import com.torlelio.customermobile.event.GetDepartmentListEvent;
import com.torlelio.customermobile.event.GetFilterDateListEvent;
import com.torlelio.customermobile.event.GetRegistrationDateEvent;
import com.torlelio.customermobile.event.GetRegistrationDoctorListEvent;
import com.torlelio.customermobile.event.GetRegistrationHospitalEvent;
import com.torlelio.customermobile.event.GetRegistrationOrderDetailEvent;
import com.torlelio.customermobile.event.GetRegistrationOrderEvent;
import com.torlelio.customermobile.event.GetRegistrationProvinceEvent;
import com.torlelio.customermobile.event.RequestConfirmOrderSuccessEvent;
import com.torlelio.customermobile.event.SendMobileValidCodeSuccessEvent;
import com.torlelio.customermobile.event.SubmitRegistrationOrderFailureEvent;
import com.torlelio.customermobile.event.SubmitRegistrationOrderSuccessEvent;
import com.torlelio.customermobile.event.ValidRegistrationOrderEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.FilterData;
import com.torlelio.customermobile.model.FilterDate;
import com.torlelio.customermobile.model.RegistrationDoctor;
import com.torlelio.customermobile.model.RegistrationHospital;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.model.ScheduleTime;
import com.torlelio.customermobile.service.http.RegistrationService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean
public class RegistrationTask {
    /**
     * One service instance shared by every method; each method sets its own handler on it just
     * before sending its request.
     */
    @Bean
    RegistrationService registrationService;
    /**
     * Used to build each response handler and as the context for every error toast.
     */
    @RootContext
    Context context;

    /** 获取省 */
    public void getProvince() {
        // The handler is installed first and the request issued second; every method in this class
        // keeps that order.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // optJSONArray yields null rather than throwing when "list" is absent or
                        // not an array, and that null is passed on to parseFilterDataList.
                        EventBus.getDefault().post(new GetRegistrationProvinceEvent(FilterData.parseFilterDataList(json.optJSONArray("list"))));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        // The outer context is named explicitly so the toast uses this task's
                        // context; failDesc is shown exactly as the error callback delivers it.
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        registrationService.getProvince(
        );
    }

    /** 获取时间 */
    public void getDatetime() {
        // This no-argument overload parses schedule times and posts a GetRegistrationDateEvent,
        // unlike the four-argument getDatetime below, which posts a GetFilterDateListEvent.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Converts the "list" array through ScheduleTime.parseRegistrationDateList
                        // before posting.
                        EventBus.getDefault().post(new GetRegistrationDateEvent(ScheduleTime.parseRegistrationDateList(json.optJSONArray("list"))));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        registrationService.getDatetime(
        );
    }

    /** 获取医院 */
    public void getHospitalList(String provinceId, String cityId) {
        // The only handler in this class built with false as its second constructor argument; the
        // other thirteen pass true.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, false, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        EventBus.getDefault().post(new GetRegistrationHospitalEvent(RegistrationHospital.parseRegistrationHospitalList(json.optJSONArray("list"))));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        // Neither id is checked here, so empty or null values go to the service unchanged.
        registrationService.getHospitalList(
                provinceId,
                cityId
        );
    }

    /** 获取科室 */
    public void getDepartmentList(String hospitalId, String website) {
        // The department event carries only the parsed list; the hospitalId and website used for
        // the query are not included in it.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        EventBus.getDefault().post(new GetDepartmentListEvent(Department.parseRegistrationDepartmentList(json.optJSONArray("list"))));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        registrationService.getDepartmentList(
                hospitalId,
                website
        );
    }

    /** 获取时间列表 */
    public void getDatetime(String hospitalId, final String departmentId, final String departmentName, String website) {
        // departmentId and departmentName are final so the success callback can capture them.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Only "list" is read from the response, so the captured departmentId and
                        // departmentName are what tell the receiver which department these dates
                        // belong to.
                        EventBus.getDefault().post(new GetFilterDateListEvent(departmentId, departmentName, FilterDate.parseRegistrationHospitalDateList(json.optJSONArray("list"))));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        registrationService.getDatetime(
                hospitalId,
                departmentId,
                website
        );
    }

    /** 获取医生列表 */
    public void getConsultantList(String hospitalId, String departmentId, String date, String website) {
        // No onError override here, so a failure shows no toast and posts no event from this
        // class; only the base handler's own error handling applies.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Doctors are parsed with RegistrationDoctor.parseRegistrationDoctorList
                        // and posted as a GetRegistrationDoctorListEvent.
                        EventBus.getDefault().post(new GetRegistrationDoctorListEvent(RegistrationDoctor.parseRegistrationDoctorList(json.optJSONArray("list"))));
                    }
                });
        registrationService.getConsultantList(
                hospitalId,
                departmentId,
                date,
                website
        );
    }

    /** 请求提交订单 */
    public void requestValidRegistration(String customerName,
                                         String date,
                                         String consultantId,
                                         String consultantName,
                                         String hospitalId,
                                         String hospitalName,
                                         String deptId,
                                         String deptName,
                                         String ext,
                                         String website,
                                         String price,
                                         String mobile,
                                         String username,
                                         String idCard,
                                         String title) {
        // All fifteen arguments are forwarded unchanged and unchecked; the response decides which
        // follow-up step the screen takes.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The order number, action, mark and the codeValid and mobileValid flags
                        // come from the "item" object. For keys missing from item, optString gives
                        // an empty string and optBoolean gives false, so the event carries those
                        // defaults.
                        JSONObject jsonObject = json.optJSONObject("item");
                        // The five values are posted as they are; requestMobileValidCode,
                        // requestConfirmOrder and submit take parameters with the same names.
                        EventBus.getDefault().post(new ValidRegistrationOrderEvent(
                                jsonObject.optString("orderNo"),
                                jsonObject.optString("action"),
                                jsonObject.optString("mark"),
                                jsonObject.optBoolean("codeValid"),
                                jsonObject.optBoolean("mobileValid")));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        registrationService.requestValidRegistration(
                customerName,
                date,
                consultantId,
                consultantName,
                hospitalId,
                hospitalName,
                deptId,
                deptName,
                ext,
                website,
                price,
                mobile,
                username,
                idCard,
                title
        );
    }

    /** 请求验证码 */
    public void requestMobileValidCode(String validCode, String website, String action, String mark) {
        // validCode, website, action and mark are passed straight to the service in that order.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The sent-code tip is shown before the event is posted, so the user sees
                        // it whether or not any subscriber reacts.
                        Toast.makeText(RegistrationTask.this.context, R.string.tip_valid_code_send_success, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new SendMobileValidCodeSuccessEvent());
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        registrationService.requestMobileValidCode(validCode, website, action, mark);
    }

    /** 请求确认订单 */
    public void requestConfirmOrder(String validCode, String mobileValidCode, String orderNo, String website, String mark) {
        // Confirmation takes both the code and the mobile code along with orderNo, website and
        // mark.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The confirmed order comes from the "item" object, parsed with
                        // parseRegistrationOrder rather than the detail parser used by
                        // getRegistrationOrderInfo.
                        EventBus.getDefault().post(new RequestConfirmOrderSuccessEvent(RegistrationOrder.parseRegistrationOrder(json.optJSONObject("item"))));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        registrationService.requestConfirmOrder(
                validCode,
                mobileValidCode,
                orderNo,
                website,
                mark
        );
    }

    /** 提交订单 */
    public void submit(String orderNo, String codeValid, String mobileValid, String action, String website, String ext) {
        // submit takes codeValid and mobileValid as strings, while the validation event earlier
        // delivered them as booleans, so the caller does the conversion.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        EventBus.getDefault().post(new SubmitRegistrationOrderSuccessEvent());
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                        // The only handler in this class that posts an event on error, after the
                        // toast, so subscribers can react to a failed submit as well as a
                        // successful one.
                        EventBus.getDefault().post(new SubmitRegistrationOrderFailureEvent());
                    }
                });
        registrationService.submit(orderNo,
                codeValid,
                mobileValid,
                action,
                website,
                ext);
    }

    /** 请求代挂号 */
    public void requestFetchRegistrationOrder(String date,
                                              String hospitalId,
                                              String hospitalName,
                                              String deptId,
                                              String deptName,
                                              String consultantId,
                                              String consultantName,
                                              String username,
                                              String idCard,
                                              String mobile,
                                              String website) {
        // The request's eleven arguments go to the service unchanged.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Posts an empty event; nothing from the response body is read.
                        EventBus.getDefault().post(new FetchRegistrationOrderEvent());
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        registrationService.requestFetchRegistrationOrder(
                date,
                hospitalId,
                hospitalName,
                deptId,
                deptName,
                consultantId,
                consultantName,
                username,
                idCard,
                mobile,
                website);
    }

    /** 获取代挂号订单列表 */
    public void getFetchRegistrationOrderList() {
        // No onError override, so a failure posts no event and shows no toast from this class.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Both order-list methods post the same GetRegistrationOrderEvent type, so
                        // a subscriber cannot tell from the event type alone which list request
                        // produced it.
                        EventBus.getDefault().post(new GetRegistrationOrderEvent(RegistrationOrder.parseRegistrationOrderList(json.optJSONArray("list"))));
                    }
                });
        registrationService.getFetchRegistrationOrderList(
        );
    }

    /** 获取挂号订单列表 */
    public void getRegistrationOrderList(int status, int page) {
        // status and page are passed through unchanged. As with the list above, no onError is
        // defined.
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        EventBus.getDefault().post(new GetRegistrationOrderEvent(RegistrationOrder.parseRegistrationOrderList(json.optJSONArray("list"))));
                    }
                });
        registrationService.getRegistrationOrderList(
                status, page
        );
    }

    /** 获取挂号订单详情 */
    public void getRegistrationOrderInfo(String orderNo) {
        registrationService.setResponseHandler(
                new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The order detail is built from the "item" object with
                        // parseRegistrationOrderDetail.
                        EventBus.getDefault().post(new GetRegistrationOrderDetailEvent(RegistrationOrder.parseRegistrationOrderDetail(json.optJSONObject("item"))));
                    }

                    @Override
                    public void onError(int errorCode, String failDesc, JSONObject response) {
                        Toast.makeText(RegistrationTask.this.context, failDesc, Toast.LENGTH_SHORT).show();
                    }
                });
        registrationService.getRegistrationOrderInfo(
                orderNo
        );
    }
}
