/*
 * Holds one day's visit schedule and turns a JSON array of arrays into nested lists of these days.
 * parseAccessVisitDates maps each inner array through parseAccessVisitItemDates. That method maps
 * each object through parseAccessVisitDate, which fills a fixed three-slot visit array using
 * AccessVisitSettings.parseVisitSettings.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 某一日期的出诊信息实体类
 */
public class AccessVisitDate {

    /**
     * 出诊情况
     */
    private int type;
    /**
     * 日期对应的周
     */
    private String week;
    /**
     * 日期时间
     */
    private String date;
    /**
     * 出诊设置,最多3项
     */
    private AccessVisitSettings[] visit;

    public AccessVisitDate() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setVisit(AccessVisitSettings[] visit) {
        this.visit = visit;
    }

    public AccessVisitSettings[] getVisit() {
        return visit;
    }

    /***********************************************************************************************
     *
     *      静态方法
     *
     ***********************************************************************************************
     */

    public static ArrayList<ArrayList<AccessVisitDate>> parseAccessVisitDates(JSONArray jsonArray) {
        // A null outer array gives an empty list. An element that is not an array gives an empty
        // inner list, because optJSONArray returns null and the loop guard skips it.
        ArrayList<ArrayList<AccessVisitDate>> dateList = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            ArrayList<AccessVisitDate> itemDates = parseAccessVisitItemDates(jsonArray.optJSONArray(i));
            dateList.add(itemDates);
        }
        return dateList;
    }

    private static ArrayList<AccessVisitDate> parseAccessVisitItemDates(JSONArray jsonArray) {
        ArrayList<AccessVisitDate> accessVisitDates = new ArrayList<>();
        // Inner list order follows the JSON array order.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            accessVisitDates.add(parseAccessVisitDate(jsonArray.optJSONObject(i)));
        }
        return accessVisitDates;
    }

    private static AccessVisitDate parseAccessVisitDate(JSONObject jsonObject) {
        AccessVisitDate date = new AccessVisitDate();
        // Missing keys give a type of 0 and empty strings for week and date.
        date.setType(jsonObject.optInt("type"));
        date.setWeek(jsonObject.optString("week"));
        date.setDate(jsonObject.optString("date"));
        // The array always has three slots. With two visit entries it is [s0, s1, null]; with five
        // entries only the first three are parsed; with no visit key all three slots stay null.
        AccessVisitSettings[] visit = new AccessVisitSettings[3];

        JSONArray jsonArray = jsonObject.optJSONArray("visit");
            for (int i = 0; jsonArray != null && i < jsonArray.length() && i < 3; i++) {
                visit[i] = AccessVisitSettings.parseVisitSettings(jsonArray.optJSONObject(i));
        }
        date.setVisit(visit);
        return date;
    }
}
