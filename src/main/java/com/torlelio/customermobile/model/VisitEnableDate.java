/*
 * Represents one calendar day and its booking flags. The public fromWebJson maps an array of day
 * objects in order, and the private overload reads each day number and its canOrder array.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitEnableDate {

    // 日
    private int day;
    // 预约状态
    private int[] canOrder;

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public void setCanOrder(int[] canOrder) {
        this.canOrder = canOrder;
    }

    public int[] getCanOrder() {
        return canOrder;
    }

    public static ArrayList<VisitEnableDate> fromWebJson(JSONArray jsonArray) {

        ArrayList<VisitEnableDate> enableDates = new ArrayList<VisitEnableDate>();
        for (int i = 0; i < jsonArray.length(); i++) {
            enableDates.add(fromWebJson(jsonArray.optJSONObject(i)));
        }
        return enableDates;
    }

    private static VisitEnableDate fromWebJson(JSONObject jsonObject) {

        VisitEnableDate visitEnableDate = new VisitEnableDate();
        visitEnableDate.setDay(jsonObject.optInt("day"));
        // canOrder always has exactly three slots: extra entries are dropped and missing ones stay
        // 0, so [1, 0] becomes {1, 0, 0}. The "canOrder" key must hold an array.
        int[] canOrderArr = new int[3];
        JSONArray jsonArray = jsonObject.optJSONArray("canOrder");
        for (int i = 0; i < jsonArray.length() && i < 3; i++) {
            canOrderArr[i] = jsonArray.optInt(i);
        }

        visitEnableDate.setCanOrder(canOrderArr);
        return visitEnableDate;
    }
}
