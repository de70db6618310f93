/*
 * Holds one case-book doctor record and builds lists of them from JSON. The array overload of
 * fromWebJson calls the object overload for each element. Java picks the overload by the
 * argument's static type, JSONArray or JSONObject.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CasebookDoctor {
    /**
     * id is kept as a string, while consultantId and customerId are ints, each read from its own
     * JSON key.
     */
    private String id;
    private int consultantId;
    private String consultantName;
    private int customerId;
    private String customerName;
    /**
     * Read with optLong, so it is 0 when the key is missing.
     */
    private long createTime;
    private String hospitalName;
    private String deptName;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setConsultantId(int consultantId) {
        this.consultantId = consultantId;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptName() {
        return deptName;
    }

    /**
     * 将一个JSONArray 转换成 CasebookDoctor 列表 的简写方法
     * @param jsonArray jsonArray
     * @return ArrayList of casebook doctor
     */
    public static ArrayList<CasebookDoctor> fromWebJson(JSONArray jsonArray){
        ArrayList<CasebookDoctor> doctorList = new ArrayList<>();
        // jsonArray must not be null, because length() is called on it with no guard. The result
        // keeps array order.
        for ( int i = 0; i < jsonArray.length(); i ++){

            // Elements are expected to be objects; optJSONObject gives null for any other value.
            doctorList.add(fromWebJson(jsonArray.optJSONObject(i)));

        }
        return doctorList;
    }

    public static CasebookDoctor fromWebJson(JSONObject jsonObject){

        CasebookDoctor doctor = new CasebookDoctor();

        // Missing string keys become empty strings and missing numbers become 0. Example:
        // {"id":"a1","consultantId":5} gives id "a1", consultantId 5, createTime 0 and empty
        // names.
        doctor.setId(jsonObject.optString("id"));
        doctor.setConsultantId(jsonObject.optInt("consultantId"));
        doctor.setConsultantName(jsonObject.optString("consultantName"));
        doctor.setCustomerId(jsonObject.optInt("customerId"));
        doctor.setCustomerName(jsonObject.optString("customerName"));
        doctor.setCreateTime(jsonObject.optLong("createTime"));
        doctor.setHospitalName(jsonObject.optString("hospitalName"));
        doctor.setDeptName(jsonObject.optString("deptName"));

        return doctor;
    }
}
