/*
 * Holds one order and builds it from a single JSON object. Unlike the list parsers in this
 * package, fromWebJson goes through the setters, so any logic added to a setter also runs during
 * parsing. The setters are public, so callers can also adjust an order after it is built.
 */
package com.torlelio.customermobile.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements Serializable {

    /**
     * Without a declared serialVersionUID, the JVM derives one from the class shape. Adding,
     * removing or retyping a field therefore changes it, and earlier serialized orders fail to
     * deserialize.
     */
    private String id;
    private int consultantId;
    private String consultantName;
    private int customerId;
    private String customerName;
    /**
     * Read with optInt, so a fractional price is truncated; for example, 99.9 becomes 99.
     */
    private int price;
    private int type;          //订单类型
    private int timeLimit;
    /**
     * Both times come from optLong, which gives 0 when the key is missing, so a 0 can mean the key
     * was absent.
     */
    private long createTime;
    private long scheduleTime;
    private String addressId;
    private String address;
    /**
     * A missing "businessType" reads as 0, the same as an explicit 0.
     */
    private int businessType;

    /**
     * Every key is optional: missing strings become empty and missing numbers become 0, so a
     * partial object still yields an Order whose id may be empty.
     */
    public static Order fromWebJson(JSONObject json) {
        Order order = new Order();
        order.setId(json.optString("id"));
        order.setConsultantId(json.optInt("consultantId"));
        order.setConsultantName(json.optString("consultantName"));
        order.setCustomerId(json.optInt("customerId"));
        order.setCustomerName(json.optString("customerName"));
        order.setPrice(json.optInt("price"));
        order.setType(json.optInt("type"));
        order.setTimeLimit(json.optInt("timeLimit"));
        order.setCreateTime(json.optLong("createTime"));
        order.setScheduleTime(json.optLong("scheduleTime"));
        order.setAddressId(json.optString("addressId"));
        order.setAddress(json.optString("address"));
        order.setBusinessType(json.optInt("businessType"));
        return order;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
