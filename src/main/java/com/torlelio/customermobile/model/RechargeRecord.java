/*
 * Represents one recharge record with an id, amount, creation time, status and type, and parses it
 * from JSON. parseRechargeRecordList maps each array element through parseRechargeRecord in order,
 * producing one record per element.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值记录
 */
public class RechargeRecord {

    // 充值记录id
    private String recordId;
    // 充值金额
    private double rechargeAmount;
    // 创建时间
    private long createTime;
    // 状态
    private int status;
    // 类型
    private int type;

    /**
     * The id is kept as text. parseRechargeRecord fills it from the JSON key "id", so a numeric id
     * such as 42 becomes "42".
     */
    public void setRecordId(String recordId){

        this.recordId = recordId;
    }

    public String getRecordId() {

        return recordId;
    }

    public void setRechargeAmount(double amount){

        this.rechargeAmount = amount;
    }

    public double getRechargeAmount(){

        return rechargeAmount;
    }

    public void setCreateTime(long time){

        this.createTime = time;
    }

    public long getCreateTime(){

        return createTime;
    }

    public void setStatus(int status){

        this.status = status;
    }

    public int getStatus(){

        return status;
    }

    public void setType(int type){

        this.type = type;
    }

    public int getType() {

        return type;
    }

    public static ArrayList<RechargeRecord> parseRechargeRecordList(JSONArray jsonArray) {
        ArrayList<RechargeRecord> recordList = new ArrayList<RechargeRecord>();
        // A null array fails the loop test at once, so the method returns an empty list rather
        // than null.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            RechargeRecord record = parseRechargeRecord(jsonObject);
            recordList.add(record);
        }
        return recordList;
    }

    public static RechargeRecord parseRechargeRecord(JSONObject jsonObject) {
        RechargeRecord record = new RechargeRecord();
        record.setRecordId(jsonObject.optString("id"));
        // optDouble leaves NaN for a missing amount, not 0. By contrast, a missing status or type
        // gives 0 and a missing createTime gives 0L.
        record.setRechargeAmount(jsonObject.optDouble("rechargeAmount"));
        record.setCreateTime(jsonObject.optLong("createTime"));
        record.setStatus(jsonObject.optInt("status"));
        record.setType(jsonObject.optInt("type"));
        return record;
    }

}
