/*
 * Wraps the reg endpoints: lookups of provinces, cities, dates, hospitals, departments and
 * consultants; the validation, mobile-code, confirm and submit requests; and fetch requests and
 * order lists. Every request here goes through the inherited get, including those that carry a
 * RequestParams set. The type argument of the lookups is sent as website. Values formatted into
 * query strings are not URL-encoded, so a value containing & or a space would change the query.
 */
package com.torlelio.customermobile.service.http;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import org.androidannotations.annotations.EBean;

@EBean
public class RegistrationService extends BaseHttpService {
    public void getProvince() {
        get("/reg?m=province", null);
    }

    public void getCity(String province) {
        get(String.format("/reg?m=city&provinceId=%s", province), null);
    }

    public void getDatetime() {
        get("/reg?m=datetime", null);
    }

    public void getHospitalList(String province, String city) {
        get(String.format("/reg?m=hospital&provinceId=%s&cityId=%s", province, city), null);
    }

    public void getDepartmentList(String hospitalId, String type) {
        get(String.format("/reg?m=dept&hospitalId=%s&website=%s", hospitalId, type), null);
    }

    /**
     * The no-argument overload asks for datetime with no filters; this one narrows it by hospital,
     * department and website.
     */
    public void getDatetime(String hospitalId, String deptId, String type) {
        get(String.format("/reg?m=datetime&hospitalId=%s&deptId=%s&website=%s", hospitalId, deptId, type), null);
    }

    /**
     * The query lists date first and sends type as website, so the arguments appear in a different
     * order than in the signature.
     */
    public void getConsultantList(String hospitalId, String deptId, String date, String type) {
        get(String.format("/reg?m=consultant&date=%s&website=%s&hospitalId=%s&deptId=%s", date, type, hospitalId, deptId), null);
    }

    /**
     * All values go in as request params, which the client URL-encodes, so names containing
     * spaces, ampersands or non-ASCII characters do not change the query.
     */
    public void requestValidRegistration(String customerName, String date, String consultantId, String consultantName, String hospitalId, String hospitalName, String deptId, String deptName, String ext, String website, String price, String mobile, String username, String idCard, String title) {
        // Fifteen fields go into one RequestParams that is sent through get rather than post.
        // price is a String, so the caller decides how the amount is written.
        RequestParams params = new RequestParams();
        params.put("customerName", customerName);
        params.put("date", date);
        params.put("consultantId", consultantId);
        params.put("consultantName", consultantName);
        params.put("hospitalId", hospitalId);
        params.put("hospitalName", hospitalName);
        params.put("deptId", deptId);
        params.put("deptName", deptName);
        params.put("ext", ext);
        params.put("website", website);
        params.put("mobile", mobile);
        params.put("username", username);
        params.put("idCard", idCard);
        params.put("price", price);
        params.put("title", title);
        get("/reg?m=valid", params);

    }

    /**
     * action and website swap places in the query relative to the signature, but each value still
     * lands under its own key.
     */
    public void requestMobileValidCode(String validCode, String website, String action, String mark) {
        get(String.format("/reg?m=mobileValidCode&validCode=%s&action=%s&website=%s&mark=%s", validCode, action, website, mark), null);
    }

    public void requestConfirmOrder(String validCode, String mobileValidCode, String orderNo, String website, String mark) {
        get(String.format("/reg?m=confirmOrder&validCode=%s&mobileValidCode=%s&orderNo=%s&website=%s&mark=%s", validCode, mobileValidCode, orderNo, website, mark), null);
    }

    /**
     * codeValid and mobileValid are sent as validCode and mobileValidCode, the same keys
     * requestConfirmOrder uses, with action and ext added.
     */
    public void submit(String orderNo, String codeValid, String mobileValid, String action, String website, String ext) {
        get(String.format("/reg?m=submit&validCode=%s&mobileValidCode=%s&orderNo=%s&action=%s&website=%s&ext=%s", codeValid, mobileValid, orderNo, action, website, ext), null);
    }

    /**
     * Sends a subset of requestValidRegistration's fields, without customerName, ext, price or
     * title, through get to the fetch method.
     */
    public void requestFetchRegistrationOrder(String date, String hospitalId, String hospitalName
            , String deptId, String deptName, String consultantId, String consultantName, String username, String idCard, String mobile, String website) {
        RequestParams params = new RequestParams();
        params.put("date", date);
        params.put("hospitalId", hospitalId);
        params.put("hospitalName", hospitalName);
        params.put("deptId", deptId);
        params.put("deptName", deptName);
        params.put("consultantId", consultantId);
        params.put("consultantName", consultantName);
        params.put("username", username);
        params.put("idCard", idCard);
        params.put("mobile", mobile);
        params.put("website", website);
        get("/reg?m=fetch", params);
    }

    /**
     * String.format with no arguments returns the path unchanged.
     */
    public void getFetchRegistrationOrderList() {
        get(String.format("/reg?m=fetchList"), null);
    }

    public void getRegistrationOrderList(int status, int page) {
        get(String.format("/reg?m=orderList&status=%d&page=%d", status, page), null);
    }

    public void getRegistrationOrderInfo(String orderNo) {
        get(String.format("/reg?m=orderInfo&orderNo=%s", orderNo), null);
    }
}
