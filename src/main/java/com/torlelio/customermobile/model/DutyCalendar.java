/*
 * Parses a list of duty days, each holding a timestamp and the department names listed for that
 * day.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DutyCalendar {
    private long datetime;
    private ArrayList<String> depts;

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDepts(ArrayList<String> depts) {
        this.depts = depts;
    }

    public ArrayList<String> getDepts() {
        return depts;
    }

    /**
     * Unlike the depts loop below, this loop has no null check, so jsonArray must not be null and
     * each element must be an object.
     */
    public static ArrayList<DutyCalendar> parseDutyCalendarList(JSONArray jsonArray){
        ArrayList<DutyCalendar> dutyCalendars = new ArrayList<>();

        for(int i = 0; i < jsonArray.length(); i++){
            dutyCalendars.add(parseDutyCalendar(jsonArray.optJSONObject(i)));
        }
        return dutyCalendars;
    }

    public static DutyCalendar parseDutyCalendar(JSONObject jsonObject){
        DutyCalendar dutyCalendar = new DutyCalendar();
        // A missing datetime reads as 0.
        dutyCalendar.setDatetime(jsonObject.optLong("datetime"));
        ArrayList<String> depts = new ArrayList<>();
        // A missing or non-array "depts" leaves the list empty.
        JSONArray deptsArray = jsonObject.optJSONArray("depts");
        for(int i = 0; deptsArray != null && i < deptsArray.length(); i++){
            // optString turns each entry into text, so a non-string department value is kept as
            // its string form.
            depts.add(deptsArray.optString(i));
        }
        dutyCalendar.setDepts(depts);
        return dutyCalendar;
    }
}
