/*
 * Holds one selectable date entry and parses lists of them from JSON. parseRegistrationDateList
 * maps each element through parseRegistrationDate, which reads only "date" and "week". The id,
 * timestamp and selected flag stay at 0, 0 and false until a caller sets them.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约就诊日期
 */
public class ScheduleTime implements Serializable {

    private static final long serialVersionUID = 2391018652401293728L;

    private int id;
    private String dateTime;
    private long timestamp;
    /**
     * This flag is never read from JSON and changes only through setSelected.
     */
    private boolean isSelected;
    private String week;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeek() {
        return week;
    }

    public static ArrayList<ScheduleTime> parseRegistrationDateList(JSONArray jsonArray) {
        ArrayList<ScheduleTime> dateList = new ArrayList<ScheduleTime>();
        // A null array yields an empty list, and each element gives one entry in array order.
        for(int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            ScheduleTime date = parseRegistrationDate(jsonObject);
            dateList.add(date);
        }
        return dateList;
    }

    public static ScheduleTime parseRegistrationDate(JSONObject jsonObject) {
        ScheduleTime date = new ScheduleTime();
        // The JSON key "date" goes into dateTime, not into a field named date.
        date.setDateTime(jsonObject.optString("date"));
        date.setWeek(jsonObject.optString("week"));
        return date;
    }

}
