/*
 * Wraps the order-related server endpoints: lookups of cities, departments, doctors and schedules;
 * creating, paying, cancelling, confirming and rating orders; and listing them. Reads go through
 * the inherited get, with values formatted straight into the path or query. Writes mostly go
 * through post with a RequestParams form. No method returns a value. Values passed to
 * String.format are not URL-encoded here, and a null String is rendered as the text null.
 */
package com.torlelio.customermobile.service.http;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class OrderService extends BaseHttpService {
    public void getCityList() {
        get("/meta?m=city", null);
    }

    /**
     * type selects the endpoint: 1 and 2 use the meta query with scope visit or phone, 3 uses the
     * expert path, and any other value sends no request at all. For example, getDepartmentList(10,
     * 3) requests /service/appointment/expert/dept/list/v2/p/10/.
     */
    public void getDepartmentList(int cityid, int type) {
        if (type == 1) {
            get(String.format("/meta?m=dept&scope=visit&cityId=%d", cityid), null);
        } else if (type == 2) {
            get(String.format("/meta?m=dept&scope=phone&cityId=%d", cityid), null);
        } else if (type == 3) {
            get(String.format("/service/appointment/expert/dept/list/v2/p/%1$d/", cityid), null);
        }
    }

    /**
     * Uses the same 1/2/3 switch as getDepartmentList to choose the visit, phone or expert doctor
     * list, and other types send nothing. departmentid goes into the path as given, so
     * getDoctorList(10, "7", 2) requests /service/appointment/phone/doctor/list/p/10/7/.
     */
    public void getDoctorList(int cityid, String departmentid, int type) {
        if (type == 1) {
            get(String.format("/service/appointment/visit/doctor/list/p/%1$d/%2$s/", cityid, departmentid), null);
        } else if (type == 2) {
            get(String.format("/service/appointment/phone/doctor/list/p/%1$d/%2$s/", cityid, departmentid), null);
        } else if (type == 3) {
            get(String.format("/service/appointment/expert/doctor/list/p/%1$d/%2$s/", cityid, departmentid), null);
        }
    }

    /**
     * Unlike getDoctorList, the department id is an int here, and date becomes a third path
     * segment exactly as passed.
     */
    public void getVisitDoctorByDateList(int cityid, int departmentid, String date) {
        get(String.format("/service/appointment/visit/doctor/list/on/date/p/%1$d/%2$d/%3$s/", cityid, departmentid, date), null);
    }

    public void getDoctorInfo(int consultantId) {
        get(String.format("/customer?m=getConsultantInfo&consultantId=%d", consultantId), null);
    }

    /**
     * Builds the same URL as getPhoneCalendarInfo; only the name of the date parameter differs.
     */
    public void getDoctorPhoneInfo(int consultantId, String date) {
        get(String.format("/customer?m=getConsultantPhone&consultantId=%d&date=%s", consultantId, date), null);
    }

    public void getVisitCalendarInfo(int consultantId) {
        get(String.format("/customer?m=getConsultantVisit&consultantId=%d", consultantId), null);
    }

    /**
     * Differs from getVisitCalendarInfo only in calling the V2 form of the same customer method.
     */
    public void getVisitCalendarInfo2(int consultantId) {
        get(String.format("/customer?m=getConsultantVisitV2&consultantId=%d", consultantId), null);
    }

    /**
     * Sends segment as a number beside the date and calls the V2 confirm method. getVisitAddress
     * calls the older confirmConsultantVisit, which has no segment.
     */
    public void getAccessVisitTimeInfo(int consultantId, String date, int segment) {
        get(String.format("/customer?m=confirmConsultantVisitV2&consultantId=%d&date=%s&segment=%d", consultantId, date, segment), null);
    }

    public void getPhoneCalendarInfo(int consultantId, String dateline) {
        get(String.format("/customer?m=getConsultantPhone&consultantId=%d&date=%s", consultantId, dateline), null);
    }

    public void getVisitAddress(int consultantId, String date) {
        get(String.format("/customer?m=confirmConsultantVisit&consultantId=%d&date=%s", consultantId, date), null);
    }

    /**
     * The businessType argument is sent under the key type, while the key businessType is always
     * 0. medicalId goes out as case_id and isNewCard as isTemporary.
     */
    public void createVisitOrder(int businessType, int consultantId, String addressId, String date, int duration, String medicalId, String mobile, String patientName, String gender, String age, int isNewCard, int isMedicare, String medicarePrice, int isInsurance) {
        RequestParams params = new RequestParams();
        params.put("consultant_id", consultantId);
        params.put("case_id", medicalId);
        params.put("address_id", addressId);
        params.put("date", date);
        params.put("duration", duration);
        params.put("mobile", mobile);
        params.put("type", businessType);
        params.put("businessType", 0);
        params.put("name", patientName);
        params.put("gender", gender);
        params.put("age", age);
        params.put("isTemporary", isNewCard);
        params.put("isMedicare", isMedicare);
        params.put("medicarePrice", medicarePrice);
        params.put("isInsurance", isInsurance);
        post("/order?m=createOrder", params);
    }

    /**
     * Sends the same form as createVisitOrder but without the medicare, insurance and card flags.
     * Here type is fixed at 1 and businessType at 2 instead of coming from the caller.
     */
    public void createVisitProxyOrder(int consultantId, String addressId, String date, int duration, String medicalId, String mobile, String patientName, String gender, String age) {
        RequestParams params = new RequestParams();
        params.put("consultant_id", consultantId);
        params.put("case_id", medicalId);
        params.put("address_id", addressId);
        params.put("date", date);
        params.put("duration", duration);
        params.put("mobile", mobile);
        params.put("type", 1);
        params.put("businessType", 2);
        params.put("name", patientName);
        params.put("gender", gender);
        params.put("age", age);
        post("/order?m=createOrder", params);
    }

    /**
     * Uses type 5 and includes arrange_id. createTopExpert posts the same form without arrange_id,
     * so that key is the only difference between the two.
     */
    public void createExpertOrder(int consultantId, String arrangeId, String mobile, String medicalId, String patientName, String gender, String age) {
        RequestParams params = new RequestParams();
        params.put("consultant_id", consultantId);
        params.put("arrange_id", arrangeId);
        params.put("mobile", mobile);
        params.put("case_id", medicalId);
        params.put("type", 5);
        params.put("businessType", 0);
        params.put("name", patientName);
        params.put("gender", gender);
        params.put("age", age);
        post("/order?m=createOrder", params);
    }

    public void createTopExpert(int consultantId, String mobile, String medicalId, String patientName, String gender, String age) {
        RequestParams params = new RequestParams();
        params.put("consultant_id", consultantId);
        params.put("mobile", mobile);
        params.put("case_id", medicalId);
        params.put("type", 5);
        params.put("businessType", 0);
        params.put("name", patientName);
        params.put("gender", gender);
        params.put("age", age);
        post("/order?m=createOrder", params);
    }

    /**
     * Uses type 2 and sends a duration_id string, where the visit orders send an int duration.
     */
    public void createPhoneOrder(int consultantId, String date, String durationId, String mobile, String medicalId, String patientName, String gender, String age) {
        RequestParams params = new RequestParams();
        params.put("consultant_id", consultantId);
        params.put("case_id", medicalId);
        params.put("duration_id", durationId);
        params.put("date", date);
        params.put("mobile", mobile);
        params.put("type", 2);
        params.put("businessType", 0);
        params.put("name", patientName);
        params.put("gender", gender);
        params.put("age", age);
        post("/order?m=createOrder", params);
    }

    /**
     * This is the only order form here without a businessType key; type is 0.
     */
    public void createConsultOrder(int consultantId, String medicalId, String mobile, String patientName, String gender, String age) {
        RequestParams params = new RequestParams();
        params.put("consultant_id", consultantId);
        params.put("case_id", medicalId);
        params.put("type", 0);
        params.put("mobile", mobile);
        params.put("name", patientName);
        params.put("gender", gender);
        params.put("age", age);
        post("/order?m=createOrder", params);
    }

    /**
     * gender and age are ints here, whereas the order-creation methods take them as Strings.
     */
    public void updatePatientInfo(String patientName, int gender, int age) {
        RequestParams params = new RequestParams();
        params.put("name", patientName);
        params.put("gender", gender);
        params.put("age", age);
        post("/customer?m=updateCustomerInfo", params);
    }

    /**
     * Pages by lastId rather than by page number. A null id is formatted as the literal text null,
     * so getOrderList(null, 20) requests /order?m=list&lastId=null&pageSize=20.
     */
    public void getOrderList(String id, int size) {
        get(String.format("/order?m=list&lastId=%s&pageSize=%d", id, size), null);
    }

    public void getConsultOrderList(String id, int size) {
        get(String.format("/order?m=listConsultOrder&lastId=%s&pageSize=%d", id, size), null);
    }

    public void getOrderDetail(String id) {
        get(String.format("/order?m=orderDetail&id=%s", id), null);
    }

    public void getOrderNotices() {
        get("/order?m=getNoticeOrderList", null);
    }

    /**
     * The positional format puts type before orderId in the path, so requestPayOrder("A1", 2)
     * requests /service/order/prepay/info/p/2/A1/.
     */
    public void requestPayOrder(String orderId, int type) {
        get(String.format("/service/order/prepay/info/p/%1$d/%2$s/", type, orderId), null);
    }

    public void getOrderPayStatus(String orderId, int type) {
        get(String.format("/order?m=checkPayStatus&orderId=%s&orderType=%d", orderId, type), null);
    }

    /**
     * lastId is sent under the name pagingId, and it comes after pageSize in the query.
     */
    public void getMyDoctorList(int lastId, int size) {
        get(String.format("/customer?m=getFollowConsultant&pageSize=%d&pagingId=%d", size, lastId), null);
    }

    /**
     * Cancels regular orders. Consult orders go through requestCancelConsultOrder, which posts
     * only the order id to a different path.
     */
    public void requestCancelOrder(String id, int type, int businesstype) {
        RequestParams params = new RequestParams();
        params.put("order_id", id);
        params.put("type", type);
        params.put("businessType", businesstype);
        post("/order?m=cancel", params);
    }

    public void requestCancelConsultOrder(String orderno) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderno);
        post("/service/consult/order/cancel/", params);
    }

    public void requestCommentOrder(String id, int score, String content) {
        RequestParams params = new RequestParams();
        params.put("order_id", id);
        params.put("score", score);
        params.put("content", content);
        post("/order?m=commentOrder", params);
    }

    /**
     * memberCardId travels as moneyCardId, and type travels as orderType.
     */
    public void requestPay(int payType, String orderId, String couponId, String memberCardId, int useBalance, int type) {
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
     * Posts the same form as the six-argument requestPay, but orderType is fixed at 0 instead of
     * chosen by the caller.
     */
    public void requestPayConsult(int payType, String orderId, String couponId, String memberCardId, int useBalance) {
        RequestParams params = new RequestParams();
        params.put("pay_type", payType);
        params.put("order_id", orderId);
        params.put("coupon_id", couponId);
        params.put("moneyCardId", memberCardId);
        params.put("use_balance", useBalance);
        params.put("orderType", 0);
        post("/pay?m=pay", params);
    }

    /**
     * This is the only pay call that sends a category field; otherwise it matches the six-argument
     * overload.
     */
    public void requestPay(int payType, String orderId, String couponId, String memberCardId, int useBalance, String category, int type) {
        RequestParams params = new RequestParams();
        params.put("pay_type", payType);
        params.put("order_id", orderId);
        params.put("coupon_id", couponId);
        params.put("moneyCardId", memberCardId);
        params.put("use_balance", useBalance);
        params.put("category", category);
        params.put("orderType", type);
        post("/pay?m=pay", params);
    }

    /**
     * Fixes pay_type at 9 and adds cardId. coupon_id and moneyCardId go out as empty strings and
     * use_balance as 0, so the pay endpoint receives no coupon or balance use.
     */
    public void requestPayViaMemberCard(String orderId, int cardId, int type) {
        RequestParams params = new RequestParams();
        params.put("pay_type", 9);
        params.put("cardId", cardId);
        params.put("order_id", orderId);
        params.put("coupon_id", "");
        params.put("moneyCardId", "");
        params.put("use_balance", 0);
        params.put("orderType", type);
        post("/pay?m=pay", params);
    }

    public void requestConfirmOrder(String id) {
        RequestParams params = new RequestParams();
        params.put("order_id", id);
        post("/order?m=confirmOrderComplete", params);
    }

    public void checkIfGetCouponFromOrder(String orderId, int type) {
        get(String.format("/couponAndCard?m=judgmentOrderReceiveCoupon&id=%s&type=%d", orderId, type), null);
    }

    public void startConsultSession(String id) {
        RequestParams params = new RequestParams();
        params.put("order_id", id);
        post("/order?m=sessionStart", params);
    }

    /**
     * orderType and visitType are formatted raw, and visitType goes out as distinctType. This
     * reaches the same m=list method as getOrderList, but pages by pageNo instead of lastId.
     */
    public void getOrderHistory(String orderType, String visitType, int pageNo, int pageSize) {
        get(String.format("/order?m=list&type=%s&distinctType=%s&pageNo=%d&pageSize=%d", orderType, visitType, pageNo, pageSize), null);
    }

    public void getOrderAssessment(String orderId) {
        get(String.format("/order?m=getOrderComment&orderId=%s", orderId), null);
    }
}
