/*
 * Models one YZJ order as shown in a list, with department, hospital, patient, consultant,
 * pricing, type and status fields. parseYZJOrderList walks a JSONArray and passes each element to
 * parseYZJOrder, which creates an instance and copies every same-named key through its setter.
 * Absent keys fall back to 0 or an empty string, so a missing amount cannot be told apart from
 * zero. Unlike YZJOrderDetail, this class reads the expected time as a long.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// YZJ 订单 model
public class YZJOrder {

    private int id;
    private String deptName;
    /**
     * price, earnestMoney and finalAmount are stored as sent; none is derived from another, so any
     * balance between them must be worked out by the caller.
     */
    private int price;
    private int status;
    private String statusName;
    private String orderNo;
    // 定金
    private int earnestMoney;
    private String hospitalName;
    private String patientName;
    /**
     * expectedTime and createTime are longs filled by optLong, so large values such as
     * 1500000000000 keep every digit.
     */
    private long expectedTime;
    private String consultantName;
    private int consultantCount;
    // 最终价格
    private int finalAmount;
    // 定制类型
    private int type;
    private String hospitalImg;
    private String typeName;
    private long createTime;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setEarnestMoney(int earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public int getEarnestMoney() {
        return earnestMoney;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setExpectedTime(long expectedTime) {
        this.expectedTime = expectedTime;
    }

    public long getExpectedTime() {
        return expectedTime;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantCount(int consultantCount) {
        this.consultantCount = consultantCount;
    }

    public int getConsultantCount() {
        return consultantCount;
    }

    public void setFinalAmount(int finalAmount) {
        this.finalAmount = finalAmount;
    }

    public int getFinalAmount() {
        return finalAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setHospitalImg(String hospitalImg) {
        this.hospitalImg = hospitalImg;
    }

    public String getHospitalImg() {
        return hospitalImg;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * A null or empty array returns an empty list; the result follows array order, and each
     * element must be a JSON object.
     */
    public static ArrayList<YZJOrder> parseYZJOrderList(JSONArray jsonArray) {
        ArrayList<YZJOrder> yzjOrders = new ArrayList<YZJOrder>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            yzjOrders.add(parseYZJOrder(jsonArray.optJSONObject(i)));
        }
        return yzjOrders;
    }

    /**
     * Requires a non-null object. optInt and optLong coerce numeric strings, so
     * {"price":"500","type":2} gives price 500 and type 2, while an absent orderNo stays "".
     */
    public static YZJOrder parseYZJOrder(JSONObject jsonObject) {
        YZJOrder yzjOrder = new YZJOrder();
        yzjOrder.setId(jsonObject.optInt("id"));
        yzjOrder.setDeptName(jsonObject.optString("deptName"));
        yzjOrder.setPrice(jsonObject.optInt("price"));
        yzjOrder.setStatus(jsonObject.optInt("status"));
        yzjOrder.setStatusName(jsonObject.optString("statusName"));
        yzjOrder.setOrderNo(jsonObject.optString("orderNo"));
        yzjOrder.setEarnestMoney(jsonObject.optInt("earnestMoney"));
        yzjOrder.setHospitalName(jsonObject.optString("hospitalName"));
        yzjOrder.setPatientName(jsonObject.optString("patientName"));
        yzjOrder.setExpectedTime(jsonObject.optLong("expectedTime"));
        yzjOrder.setConsultantName(jsonObject.optString("consultantName"));
        yzjOrder.setConsultantCount(jsonObject.optInt("consultantCount"));
        yzjOrder.setFinalAmount(jsonObject.optInt("finalAmount"));
        // type and typeName are read from separate keys and nothing here relates one to the other.
        yzjOrder.setType(jsonObject.optInt("type"));
        yzjOrder.setHospitalImg(jsonObject.optString("hospitalImg"));
        yzjOrder.setTypeName(jsonObject.optString("typeName"));
        yzjOrder.setCreateTime(jsonObject.optLong("createTime"));
        return yzjOrder;
    }

}
