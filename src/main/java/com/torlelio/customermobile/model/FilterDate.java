/*
 * Only date is filled by parsing. id, title and time stay 0 or null until the caller sets them,
 * and date has no setter.
 */
package com.torlelio.customermobile.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日期筛选项。筛选列表中的项由界面生成（time 为 yyyy-MM-dd，空串表示全部）；
 * 挂号医院的可约日期由 parseRegistrationHospitalDateList 读出 date。
 */
public class FilterDate {

    private int id;
    private String title;
    private String time;
    private Date date;

    /**
     * "date" is read as a yyyy-MM-dd string; a missing or unparsable value leaves date null.
     */
    private static FilterDate parseRegistrationHospitalDate(JSONObject json) {
        FilterDate filterDate = new FilterDate();
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls into
            // the next period instead of failing. parse also reads only a leading match, so
            // trailing text such as a time is ignored. The result is midnight in the device's
            // default time zone.
            filterDate.date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(json.optString("date"));
        } catch (ParseException e) {
            // The exception is only printed, and the loop goes on to the next element, so one bad
            // date never drops the rest of the list.
            e.printStackTrace();
        }
        return filterDate;
    }

    public static ArrayList<FilterDate> parseRegistrationHospitalDateList(JSONArray jsonArray) {
        ArrayList<FilterDate> list = new ArrayList<FilterDate>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseRegistrationHospitalDate(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Date getDate() {
        return date;
    }
}
