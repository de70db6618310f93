/*
 * Parses a JSON array of consultation orders into read-only records, one per element in array
 * order. Each record keeps the id, consultant, price, time limit, status and creation time as
 * sent.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 咨询订单记录；createTime 单位为秒
 */
public class ConsultOrderHistory {

    /**
     * Read with optString, so a numeric id arrives in its string form.
     */
    private String id;
    private int consultantId;
    private String consultantName;
    /**
     * optDouble yields NaN when "price" is missing, and NaN compares false with everything, so
     * check Double.isNaN before formatting or comparing.
     */
    private double price;
    private int timeLimit;
    private int status;
    /**
     * Convert before building a Date. For example, a value of 60 must become 60 * 1000 = 60000
     * milliseconds; leaving out the factor lands the time near the epoch.
     */
    private long createTime;

    private static ConsultOrderHistory parseConsultOrder(JSONObject json) {
        ConsultOrderHistory history = new ConsultOrderHistory();
        history.id = json.optString("id");
        history.consultantId = json.optInt("consultantId");
        history.consultantName = json.optString("consultantName");
        history.price = json.optDouble("price");
        history.timeLimit = json.optInt("timeLimit");
        history.status = json.optInt("status");
        history.createTime = json.optLong("createTime");
        return history;
    }

    public static ArrayList<ConsultOrderHistory> parseConsultOrderList(JSONArray jsonArray) {
        ArrayList<ConsultOrderHistory> list = new ArrayList<ConsultOrderHistory>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseConsultOrder(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public double getPrice() {
        return price;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }
}
