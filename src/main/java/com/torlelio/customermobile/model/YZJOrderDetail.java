/*
 * Holds the full detail of one YZJ order, including the doctor entries attached to it.
 * parseYZJOrderDetail copies the scalar keys through setters. It hands the "detail" array to
 * Doctor.parseYZJOrderDoctorList and stores the result directly in the doctors field.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class YZJOrderDetail {

    // id
    private int id;
    // 订单号
    private String orderNo;
    // 订单创建时间
    private long createTime;
    // 预约时间
    private String expectedTime;
    // 顾客id
    private int customerId;
    // 病人姓名
    private String patientName;
    // 顾客手机号
    private String phone;
    // 定金
    private int earnestMoney;
    // 价格
    private int price;
    // 定制类型
    private int type;
    // 订单状态
    private int status;
    private int consultantCount;
    // 订单的医生信息
    private ArrayList<Doctor> doctors;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setExpectedTime(String expectedTime) {
        this.expectedTime = expectedTime;
    }

    public String getExpectedTime() {
        return expectedTime;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setEarnestMoney(int earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public int getEarnestMoney() {
        return earnestMoney;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setConsultantCount(int consultantCount) {
        this.consultantCount = consultantCount;
    }

    public int getConsultantCount() {
        return consultantCount;
    }

    /**
     * Requires a non-null object; a missing key leaves 0 or "" in the matching field. The doctor
     * list comes from the "detail" key, not "doctors", and what optJSONArray returns is passed on
     * as is, which is null when that key is absent or not an array.
     */
    public static YZJOrderDetail parseYZJOrderDetail(JSONObject jsonObject) {
        YZJOrderDetail yzjOrderDetail = new YZJOrderDetail();
        yzjOrderDetail.setId(jsonObject.optInt("id"));
        yzjOrderDetail.setOrderNo(jsonObject.optString("orderNo"));
        yzjOrderDetail.setCreateTime(jsonObject.optLong("createTime"));
        yzjOrderDetail.setExpectedTime(jsonObject.optString("expectedTime"));
        yzjOrderDetail.setCustomerId(jsonObject.optInt("customerId"));
        yzjOrderDetail.setPatientName(jsonObject.optString("patientName"));
        yzjOrderDetail.setPhone(jsonObject.optString("phone"));
        yzjOrderDetail.setEarnestMoney(jsonObject.optInt("earnestMoney"));
        yzjOrderDetail.setPrice(jsonObject.optInt("price"));
        yzjOrderDetail.setType(jsonObject.optInt("type"));
        yzjOrderDetail.setStatus(jsonObject.optInt("status"));
        yzjOrderDetail.setConsultantCount(jsonObject.optInt("consultantCount"));
        yzjOrderDetail.doctors = Doctor.parseYZJOrderDoctorList(jsonObject.optJSONArray("detail"));
        return yzjOrderDetail;
    }

}
