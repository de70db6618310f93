/*
 * Builds the YZJ requests and the supplier order requests: hospital, department and expert lists,
 * order creation, payment, status checks, cancellations and demand submission. Most methods first
 * turn the YzjScope into an integer, either a service code for list queries or an order type for
 * orders, payments and service access. They then format it with the other arguments into a URL for
 * the inherited get, while a few send a RequestParams body. Both translations are repeated in
 * several methods, so a new YzjScope value must be added to every copy or it falls back to the
 * default.
 */
package com.torlelio.customermobile.service.http;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.Const.YzjScope;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

/**
 * 医之键相关的服务
 */
@EBean
public class YZJService extends BaseHttpService {


    /**
     * 获取医键服务列表
     */
    public void getYZJService() {
        get("/confidant?m=service&versionType=1", null);
    }

    /**
     * 获取医键开通医院列表
     *
     * @param scope
     */
    public void getYZJHospital(YzjScope scope, int pageNo, int pageSize) {
        // Scope to service code: QUICK_HOSPITAL 1, QUICK_OPERATION 2, MEET_FAMOUS_DOCTOR 3, both
        // CONSULTATION_REMOTE and CONSULTATION_DOOR2DOOR 4, BOOK_BUILDING 5. A null or unlisted
        // scope keeps the default 1. MEET_FAMOUS_DOCTOR with page 2 and size 10 gives
        // /confidant?m=hospital&service=3&pageNo=2&pageSize=10.
        int service = 1;
        if (scope == YzjScope.QUICK_HOSPITAL) {
            service = 1;
        } else if (scope == YzjScope.QUICK_OPERATION) {
            service = 2;
        } else if (scope == YzjScope.MEET_FAMOUS_DOCTOR) {
            service = 3;
        } else if (scope == YzjScope.CONSULTATION_REMOTE) {
            service = 4;
        } else if (scope == YzjScope.CONSULTATION_DOOR2DOOR) {
            service = 4;
        } else if (scope == YzjScope.BOOK_BUILDING) {
            service = 5;
        }
        get(String.format("/confidant?m=hospital&service=%d&pageNo=%d&pageSize=%d", service, pageNo, pageSize), null);
    }

    /**
     * 获取医院科室列表
     *
     * @param hospitalId
     * @param scope
     */
    public void getYZJDepartment(int hospitalId, YzjScope scope) {
        // Same mapping as getYZJHospital and getYZJDoctorList. Keep all three in step, since the
        // service value is the only scope information sent.
        int service = 1;
        if (scope == YzjScope.QUICK_HOSPITAL) {
            service = 1;
        } else if (scope == YzjScope.QUICK_OPERATION) {
            service = 2;
        } else if (scope == YzjScope.MEET_FAMOUS_DOCTOR) {
            service = 3;
        } else if (scope == YzjScope.CONSULTATION_REMOTE) {
            service = 4;
        } else if (scope == YzjScope.CONSULTATION_DOOR2DOOR) {
            service = 4;
        } else if (scope == YzjScope.BOOK_BUILDING) {
            service = 5;
        }
        get(String.format("/confidant?m=dept&hospitalId=%d&service=%d", hospitalId, service), null);
    }

    /**
     * 获取专家列表
     *
     * @param hospitalId
     * @param departmentName
     * @param scope
     * @param pageNo
     * @param pageSize
     */
    public void getYZJDoctorList(int hospitalId, String departmentName, YzjScope scope, int pageNo, int pageSize) {
        // Same service mapping again. The two consultation scopes both yield 4, so this query does
        // not tell them apart.
        int service = 1;
        if (scope == YzjScope.QUICK_HOSPITAL) {
            service = 1;
        } else if (scope == YzjScope.QUICK_OPERATION) {
            service = 2;
        } else if (scope == YzjScope.MEET_FAMOUS_DOCTOR) {
            service = 3;
        } else if (scope == YzjScope.CONSULTATION_REMOTE) {
            service = 4;
        } else if (scope == YzjScope.CONSULTATION_DOOR2DOOR) {
            service = 4;
        } else if (scope == YzjScope.BOOK_BUILDING) {
            service = 5;
        }
        // Optional filters: a hospitalId of 0 and a null or empty departmentName are left out.
        // With hospitalId 0, an empty departmentName, QUICK_OPERATION, page 1 and size 20, the
        // path is /confidant?m=consultant&service=2&pageNo=1&pageSize=20.
        StringBuffer sb = new StringBuffer();
        sb.append("/confidant?m=consultant");
        if (hospitalId != 0) {
            sb.append("&hospitalId=" + hospitalId);
        }
        if (!TextUtils.isEmpty(departmentName)) {
            sb.append("&deptName=" + departmentName);
        }
        // service, pageNo and pageSize are always appended after the optional filters, so their
        // order in the URL is fixed.
        sb.append("&service=" + service);
        sb.append("&pageNo=" + pageNo);
        sb.append("&pageSize=" + pageSize);
        get(sb.toString(), null);
    }

    /**
     * 创建医键服务订单
     *
     * @param hospitalId
     * @param deptId
     * @param yzjScope
     * @param expectedTime
     * @param patientName
     * @param phone
     * @param price
     * @param earnestMoney
     * @param caseId
     * @param consultantId
     */
    public void createYZJOrder(int hospitalId, int deptId, YzjScope yzjScope, String expectedTime, String patientName, String phone,
                               int price, int earnestMoney, String caseId, String consultantId) {
        // Scope to order type, a different scale from the service code: QUICK_HOSPITAL 6,
        // QUICK_OPERATION 7, MEET_FAMOUS_DOCTOR 8, CONSULTATION_DOOR2DOOR 9, CONSULTATION_REMOTE
        // 10, BOOK_BUILDING 11, and 6 for null or anything else. Here the two consultation scopes
        // get distinct values.
        int type = 6;
        if (yzjScope == YzjScope.QUICK_HOSPITAL) {
            type = 6;
        } else if (yzjScope == YzjScope.QUICK_OPERATION) {
            type = 7;
        } else if (yzjScope == YzjScope.MEET_FAMOUS_DOCTOR) {
            type = 8;
        } else if (yzjScope == YzjScope.CONSULTATION_DOOR2DOOR) {
            type = 9;
        } else if (yzjScope == YzjScope.CONSULTATION_REMOTE) {
            type = 10;
        } else if (yzjScope == YzjScope.BOOK_BUILDING) {
            type = 11;
        }
        // Three request shapes follow. Type 8 sends a GET that includes consultantId and always
        // sends earnestMoney as 0, whatever value was passed. Any type other than 8, 9 or 10 takes
        // the last branch: a GET with the passed earnestMoney and no consultantId.
        if (type == 8) {
            get(String.format("/confidant_order?m=createOrder&hospitalId=%d&deptId=%d&type=%d&expectedTime=%s&patientName=%s&phone=%s&price=%d&earnestMoney=%d&caseId=%s&consultantId=%s", hospitalId, deptId, type, expectedTime, patientName, phone, price, 0, caseId, consultantId), null);
        } else if (type == 9 || type == 10) {
            // Types 9 and 10 post a body instead. hospitalId and deptId are not sent, earnestMoney
            // is again 0, and consultantId goes under the key conslutantIds.
            RequestParams params = new RequestParams();
            params.put("type", type);
            params.put("expectedTime", expectedTime);
            params.put("patientName", patientName);
            params.put("phone", phone);
            params.put("price", price);
            params.put("earnestMoney", 0);
            params.put("caseId", caseId);
            params.put("conslutantIds", consultantId);
            post("/confidant_order?m=createOrder", params);
        } else {
            get(String.format("/confidant_order?m=createOrder&hospitalId=%d&deptId=%d&type=%d&expectedTime=%s&patientName=%s&phone=%s&price=%d&earnestMoney=%d&caseId=%s", hospitalId, deptId, type, expectedTime, patientName, phone, price, earnestMoney, caseId), null);
        }
    }

    /**
     * 获取医键专家详情
     *
     * @param yzjId
     */
    public void getYZJDoctorDetail(int yzjId) {
        get(String.format("/confidant?m=consultantInfo&consultantId=%d", yzjId), null);
    }

    /**
     * 获取医键订单列表
     *
     * @param versionType
     * @param orderState
     * @param pageNo
     * @param pageSize
     */
    public void getYZJOrderList(int versionType, String orderState, int pageNo, int pageSize) {
        get(String.format("/confidant_order?m=getOrder&versionType=%d&status=%s&pageNo=%d&pageSize=%d", versionType, orderState, pageNo, pageSize), null);
    }


    /**
     * 获取卖家订单列表
     *
     * @param orderStatus
     * @param categoryType
     * @param pageNo
     * @param pageSize
     */
    public void getSellerOrderList(int orderStatus, int categoryType, int pageNo, int pageSize) {
        get(String.format("/supplier_order?m=getOrderListForApp&orderStatus=%d&categoryType=%d&pageNo=%d&pageSize=%d", orderStatus, categoryType, pageNo, pageSize), null);
    }


    /**
     * 医健宝支付
     *
     * @param orderId
     * @param payType
     * @param scope
     * @param amountType
     * @param payAmount
     */
    public void requestPayYzjOrder(String orderId, int payType, YzjScope scope, int amountType, int payAmount) {
        // Same order-type mapping as createYZJOrder, sent as orderType. QUICK_OPERATION with
        // orderId A1, payType 2, amountType 1 and payAmount 300 gives
        // /confidant_pay?m=pay&orderId=A1&payType=2&orderType=7&amountType=1&price=300.
        int type = 6;
        if (scope == YzjScope.QUICK_HOSPITAL) {
            type = 6;
        } else if (scope == YzjScope.QUICK_OPERATION) {
            type = 7;
        } else if (scope == YzjScope.MEET_FAMOUS_DOCTOR) {
            type = 8;
        } else if (scope == YzjScope.CONSULTATION_DOOR2DOOR) {
            type = 9;
        } else if (scope == YzjScope.CONSULTATION_REMOTE) {
            type = 10;
        } else if (scope == YzjScope.BOOK_BUILDING) {
            type = 11;
        }

        get(String.format("/confidant_pay?m=pay&orderId=%s&payType=%d&orderType=%d&amountType=%d&price=%d", orderId, payType, type, amountType, payAmount), null);
    }

    /**
     * 请求医键订单状态
     *
     * @param orderId
     * @param scope
     */
    public void checkOrderStatus(String orderId, YzjScope scope) {
        // Derives orderType exactly as at creation and payment, so the same scope yields the same
        // type across all three calls.
        int type = 6;
        if (scope == YzjScope.QUICK_HOSPITAL) {
            type = 6;
        } else if (scope == YzjScope.QUICK_OPERATION) {
            type = 7;
        } else if (scope == YzjScope.MEET_FAMOUS_DOCTOR) {
            type = 8;
        } else if (scope == YzjScope.CONSULTATION_DOOR2DOOR) {
            type = 9;
        } else if (scope == YzjScope.CONSULTATION_REMOTE) {
            type = 10;
        } else if (scope == YzjScope.BOOK_BUILDING) {
            type = 11;
        }
        get(String.format("/confidant_order?m=checkPayStatus&orderId=%s&orderType=%d", orderId, type), null);
    }

    /**
     * 请求医之键订单详情
     *
     * @param orderId
     */
    public void getYzjOrderDetail(int orderId) {
        get(String.format("/confidant_order?m=getOrderDetail&id=%d", orderId), null);
    }

    /**
     * 请求企业服务订单详情
     *
     * @param orderId
     */
    public void getSellerOrderDetail(int orderId) {
        get(String.format("/supplier_order?m=getOrderInfoById&orderId=%d", orderId), null);
    }

    /**
     * 发起销售商品支付
     *
     * @param orderId
     * @param orderNo
     * @param customerId
     * @param paytype
     * @param actualAmount
     */
    public void requestPaySellerOrder(int orderId, String orderNo, int customerId, int paytype, int actualAmount) {
        get(String.format("/supplier_pay?m=pay&orderId=%d&orderNo=%s&customerId=%d&ptype=%d&price=%d&appName=customer", orderId, orderNo, customerId, paytype, actualAmount), null);
    }

    /**
     * 获取企业服务订单的支付状态
     *
     * @param orderId
     */
    public void checkSellerOrderPayStatus(int orderId) {
        get(String.format("/supplier_pay?m=getPayResult&orderId=%d", orderId), null);
    }

    /**
     * 取消企业服务订单
     *
     * @param orderId
     */
    public void requestCancelSellerOrder(int orderId) {
        get(String.format("/supplier_order?m=cancelOrder&orderId=%d", orderId), null);
    }

    /**
     * 获取医之键服务的开通状态
     *
     * @param scope
     */
    public void getYZJServiceStatus(YzjScope scope) {
        // Same mapping, here sent as type to the accessService check; a null scope asks about type
        // 6.
        int type = 6;
        if (scope == YzjScope.QUICK_HOSPITAL) {
            type = 6;
        } else if (scope == YzjScope.QUICK_OPERATION) {
            type = 7;
        } else if (scope == YzjScope.MEET_FAMOUS_DOCTOR) {
            type = 8;
        } else if (scope == YzjScope.CONSULTATION_DOOR2DOOR) {
            type = 9;
        } else if (scope == YzjScope.CONSULTATION_REMOTE) {
            type = 10;
        } else if (scope == YzjScope.BOOK_BUILDING) {
            type = 11;
        }
        get(String.format("/confidant_application_order?m=accessService&type=%d", type), null);
    }

    /**
     * 获取企业服务开通情况
     */
    public void getAccessableSellerService() {
        get("/supplier_category?m=getDisplayFlag", null);
    }

    /**
     * 获取医之键创建临时预约订单
     *
     * @param scope
     * @param hospital
     * @param customerName
     * @param customerMobile
     */
    public void requestCreateTemporaryReservationOrder(YzjScope scope, String hospital, String deptName, String customerName, String customerMobile, String casebookInfo) {
        // Same order-type mapping again, feeding the type field of the application-order body.
        int type = 6;
        if (scope == YzjScope.QUICK_HOSPITAL) {
            type = 6;
        } else if (scope == YzjScope.QUICK_OPERATION) {
            type = 7;
        } else if (scope == YzjScope.MEET_FAMOUS_DOCTOR) {
            type = 8;
        } else if (scope == YzjScope.CONSULTATION_DOOR2DOOR) {
            type = 9;
        } else if (scope == YzjScope.CONSULTATION_REMOTE) {
            type = 10;
        } else if (scope == YzjScope.BOOK_BUILDING) {
            type = 11;
        }
        // These params are passed to get rather than post; submitRequirement does the same.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("hospitalName", hospital);
        params.put("deptName", deptName);
        params.put("patientName", customerName);
        params.put("phone", customerMobile);
        // casebookInfo is sent as diseaseDesc and customerName as patientName.
        params.put("diseaseDesc", casebookInfo);
        get("/confidant_application_order?m=createApplicationOrder", params);
    }

    /**
     * 取消临时订单
     *
     * @param orderId
     */
    public void requestCancelTemporaryReservationOrder(int orderId) {
        get(String.format("/confidant_application_order?m=cancelOrder&id=%d", orderId), null);
    }

    /**
     * 提交需求留言
     *
     * @param phone
     * @param demand
     */
    public void submitRequirement(String phone, String demand) {
        // Phone and demand are sent as RequestParams on a get call, like the temporary reservation
        // order.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("demand", demand);
        get("/confidant?m=customerDemandSubmit", params);
    }
}
