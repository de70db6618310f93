/*
 * Holds one registration order decoded from JSON, with most values, price and times included, kept
 * as text. Two parsers build it from a single object: parseRegistrationOrder, which
 * parseRegistrationOrderList uses for every entry, and parseRegistrationOrderDetail. Both read the
 * same keys, except that the detail form takes scheduleTime from "date" and never sets mark.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约挂号订单返回值
 */
public class RegistrationOrder implements Serializable {

    /**
     * A fixed serialization id; changing it makes data serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1391011652403091728L;

    private String id;// 订单id
    private String deptName;//科室名称
    private String orderNo;//医院订单号
    private String action;//医院操作id
    private String hospitalName;//医院名称
    private String consultantName;//医生名字
    private String date;//就诊时间
    private String ext;//额外信息
    /**
     * Kept as text exactly as optString returns it, so a JSON number 25 arrives as "25". Any
     * arithmetic on it needs parsing first.
     */
    private String price;//金额
    /**
     * Filled from the JSON key "headImg", not "avatar".
     */
    private String avatar;//头像
    /**
     * Like mobileValid, this is read with optBoolean, so a missing key gives false, while the
     * string "true" in any letter case counts as true.
     */
    private boolean codeValid;//操作是否可用
    private boolean mobileValid;//手机是否可用
    private String website;//挂号地址
    private String customerName;//成员姓名
    /**
     * Which key fills this depends on the parser: "scheduleTime" in parseRegistrationOrder, and
     * "date" in parseRegistrationOrderDetail.
     */
    private String scheduleTime;//预约时间（即就诊时间）
    private int orderStatus;//订单状态
    /**
     * Only parseRegistrationOrder sets this field; after parseRegistrationOrderDetail it stays
     * null.
     */
    private String mark;//挂号须知

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCodeValid(boolean codeValid) {
        this.codeValid = codeValid;
    }

    public boolean getCodeValid() {
        return codeValid;
    }

    public void setMobileValid(boolean mobileValid) {
        this.mobileValid = mobileValid;
    }

    public boolean getMobileValid() {
        return mobileValid;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return website;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }

    /**
     * Builds an order from one object. Missing text keys give empty strings, a missing orderStatus
     * gives 0, and missing flags give false.
     */
    public static RegistrationOrder parseRegistrationOrder(JSONObject jsonObject) {
        RegistrationOrder order = new RegistrationOrder();
        order.setId(jsonObject.optString("id"));
        order.setDeptName(jsonObject.optString("deptName"));
        order.setOrderNo(jsonObject.optString("orderNo"));
        order.setAction(jsonObject.optString("action"));
        order.setHospitalName(jsonObject.optString("hospitalName"));
        order.setConsultantName(jsonObject.optString("consultantName"));
        order.setDate(jsonObject.optString("date"));
        order.setExt(jsonObject.optString("ext"));
        order.setPrice(jsonObject.optString("price"));
        order.setAvatar(jsonObject.optString("headImg"));
        order.setCodeValid(jsonObject.optBoolean("codeValid"));
        order.setMobileValid(jsonObject.optBoolean("mobileValid"));
        order.setWebsite(jsonObject.optString("website"));
        order.setCustomerName(jsonObject.optString("customerName"));
        order.setScheduleTime(jsonObject.optString("scheduleTime"));
        order.setOrderStatus(jsonObject.optInt("orderStatus"));
        order.setMark(jsonObject.optString("mark"));
        return order;
    }

    public static RegistrationOrder parseRegistrationOrderDetail(JSONObject jsonObject) {
        RegistrationOrder order = new RegistrationOrder();
        order.setId(jsonObject.optString("id"));
        order.setDeptName(jsonObject.optString("deptName"));
        order.setOrderNo(jsonObject.optString("orderNo"));
        order.setAction(jsonObject.optString("action"));
        order.setHospitalName(jsonObject.optString("hospitalName"));
        order.setConsultantName(jsonObject.optString("consultantName"));
        order.setDate(jsonObject.optString("date"));
        order.setExt(jsonObject.optString("ext"));
        order.setPrice(jsonObject.optString("price"));
        order.setAvatar(jsonObject.optString("headImg"));
        order.setCodeValid(jsonObject.optBoolean("codeValid"));
        order.setMobileValid(jsonObject.optBoolean("mobileValid"));
        order.setWebsite(jsonObject.optString("website"));
        order.setCustomerName(jsonObject.optString("customerName"));
        // Uses the same key as setDate, so after this parser scheduleTime and date hold identical
        // text; for {"date":"x"} both become "x".
        order.setScheduleTime(jsonObject.optString("date"));
        order.setOrderStatus(jsonObject.optInt("orderStatus"));
        return order;
    }

    /**
     * Calls the list-style parser for every element, so each entry gets mark and its own
     * scheduleTime. A null array yields an empty list.
     */
    public static ArrayList<RegistrationOrder> parseRegistrationOrderList(JSONArray jsonArray) {
        ArrayList<RegistrationOrder> orders = new ArrayList<RegistrationOrder>();
        for(int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            RegistrationOrder order = parseRegistrationOrder(jsonObject);
            orders.add(order);
        }
        return orders;
    }

}
