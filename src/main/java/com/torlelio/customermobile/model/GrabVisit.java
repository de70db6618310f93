/*
 * Holds one visit order as the client sees it, with consultant, customer, hospital, department,
 * payment and timing data, and builds lists of these from a server JSON array. parseGrabVisitList
 * copies each element's keys into a new object through the setters. It converts the integer
 * isAutoOrder flag to a boolean and reads the avatar from headImg. Missing keys fall back to the
 * org.json defaults: 0 for numbers, an empty string for text and NaN for price.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrabVisit {
    private int id;
    private int consultantId;
    private String consultantName;
    private int customerId;
    private String customerName;
    private int orderId;
    private int status;
    private int deptId;
    private String deptName;
    private int hospitalId;
    private String hospitalName;
    private String website;
    private String ext;
    private String title;
    private double price;
    private String orderNo;
    private String mobile;
    private String cardNo;
    private long scheduleTime;
    private String address;
    private int segment;
    private int monitorTimes;
    /**
     * True only when the JSON isAutoOrder value is exactly 1. A value of 0 or 2, or a missing key,
     * all give false.
     */
    private boolean isAutoOrder;
    private long createTime;
    /**
     * Stored as an int and read with optInt, while the other time fields are longs read with
     * optLong.
     */
    private int applyScheduleTime;
    private long lastModifyTime;
    private long remaindPayTime;
    private String avatar;
    private int orderType;
    private String fromDate;
    private String endDate;
    private String cName;
    private String cIdCardNo;


    // getter and setter

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(int consultantId) {
        this.consultantId = consultantId;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public int getMonitorTimes() {
        return monitorTimes;
    }

    public void setMonitorTimes(int monitorTimes) {
        this.monitorTimes = monitorTimes;
    }

    public boolean isAutoOrder() {
        return isAutoOrder;
    }

    public void setAutoOrder(boolean isAutoOrder) {
        this.isAutoOrder = isAutoOrder;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getApplyScheduleTime() {
        return applyScheduleTime;
    }

    public void setApplyScheduleTime(int applyScheduleTime) {
        this.applyScheduleTime = applyScheduleTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getRemaindPayTime() {
        return remaindPayTime;
    }

    public void setRemaindPayTime(long remaindPayTime) {
        this.remaindPayTime = remaindPayTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Builds one GrabVisit per element, keeping the array order. The loop condition checks for
     * null as well as length, so a null array returns an empty list rather than failing.
     */
    public static List<GrabVisit> parseGrabVisitList(JSONArray visitsJson) {
        List<GrabVisit> grabVisits = new ArrayList<GrabVisit>();

        for (int i = 0; visitsJson != null && i < visitsJson.length(); i++) {
            GrabVisit grabVisit = new GrabVisit();
            JSONObject jsonObject = visitsJson.optJSONObject(i);

            // Every key is read with an opt method, which stores a default instead of throwing
            // when a key is missing or has the wrong type. For example, a visit without deptId
            // gets 0, and one without deptName gets an empty string.
            grabVisit.setId(jsonObject.optInt("id"));
            grabVisit.setConsultantId(jsonObject.optInt("consultantId"));
            grabVisit.setConsultantName(jsonObject.optString("consultantName"));
            grabVisit.setHospitalId(jsonObject.optInt("hospitalId"));
            grabVisit.setHospitalName(jsonObject.optString("hospitalName"));
            grabVisit.setCustomerId(jsonObject.optInt("customerId"));
            grabVisit.setCustomerName(jsonObject.optString("customerName"));
            // status, segment and orderType are kept as the raw integers from the server and are
            // not interpreted in this class.
            grabVisit.setStatus(jsonObject.optInt("status"));
            grabVisit.setMobile(jsonObject.optString("mobile"));
            grabVisit.setDeptId(jsonObject.optInt("deptId"));
            grabVisit.setDeptName(jsonObject.optString("deptName"));
            grabVisit.setWebsite(jsonObject.optString("website"));
            grabVisit.setExt(jsonObject.optString("ext"));
            grabVisit.setTitle(jsonObject.optString("title"));
            grabVisit.setSegment(jsonObject.optInt("segment"));
            grabVisit.setCardNo(jsonObject.optString("cardNo"));

            // createTime, lastModifyTime, remaindPayTime and scheduleTime are read as long values,
            // so numbers beyond the int range are kept. Each defaults to 0 when missing.
            grabVisit.setCreateTime(jsonObject.optLong("createTime"));
            grabVisit.setApplyScheduleTime(jsonObject.optInt("applyScheduleTime"));
            grabVisit.setLastModifyTime(jsonObject.optLong("lastModifyTime"));
            grabVisit.setRemaindPayTime(jsonObject.optLong("remaindPayTime"));
            // optBoolean would give false for a numeric 1, so the flag is read as an int and
            // compared with 1.
            grabVisit.setAutoOrder(jsonObject.optInt("isAutoOrder") == 1);
            grabVisit.setOrderId(jsonObject.optInt("orderId"));
            grabVisit.setMonitorTimes(jsonObject.optInt("monitorTimes"));
            // A missing or non-numeric price becomes NaN rather than 0. Check it with Double.isNaN
            // before doing arithmetic or formatting it for display.
            grabVisit.setPrice(jsonObject.optDouble("price"));
            grabVisit.setOrderNo(jsonObject.optString("orderNo"));
            grabVisit.setScheduleTime(jsonObject.optLong("scheduleTime"));
            grabVisit.setAddress(jsonObject.optString("address"));
            // The avatar comes from the JSON key headImg; a response that sends avatar instead
            // leaves this field as an empty string.
            grabVisit.setAvatar(jsonObject.optString("headImg"));
            grabVisit.setOrderType(jsonObject.optInt("orderType"));

            // These four keys are independent of the ones above, and each defaults to an empty
            // string when absent.
            grabVisit.setCName(jsonObject.optString("cName"));
            grabVisit.setCIdCardNo(jsonObject.optString("cIdCardNo"));
            grabVisit.setFromDate(jsonObject.optString("fromDate"));
            grabVisit.setEndDate(jsonObject.optString("endDate"));

            grabVisits.add(grabVisit);
        }

        return grabVisits;
    }

    /**
     * These accessors sit after the parser but serve the fields declared at the top, like the
     * other getters and setters.
     */
    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * The accessors capitalize the leading c, giving getCName and setCName for the cName field and
     * getCIdCardNo for cIdCardNo.
     */
    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getCIdCardNo() {
        return cIdCardNo;
    }

    public void setCIdCardNo(String cIdCardNo) {
        this.cIdCardNo = cIdCardNo;
    }
}
