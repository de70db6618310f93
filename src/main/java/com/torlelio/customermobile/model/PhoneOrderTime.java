/*
 * Reads phone booking time slots from a JSON array through the overloaded fromWebJson. The array
 * version loops over the elements and the object version fills one slot from each. Every slot
 * holds an id, its start and end minute, and whether it can be chosen.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电话预约的时间段；start、end 为当天的分钟数
 */
public class PhoneOrderTime {

    private String id;
    private int start;
    private int end;
    private boolean isEnabled;

    private static PhoneOrderTime fromWebJson(JSONObject json) {
        PhoneOrderTime time = new PhoneOrderTime();
        time.id = json.optString("id");
        time.start = json.optInt("start");
        time.end = json.optInt("end");
        // Only the number 1 counts as enabled; 0, any other value or a missing key gives false.
        time.isEnabled = json.optInt("isEnabled") == 1;
        return time;
    }

    public static List<PhoneOrderTime> fromWebJson(JSONArray jsonArray) {
        List<PhoneOrderTime> list = new ArrayList<PhoneOrderTime>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(fromWebJson(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
