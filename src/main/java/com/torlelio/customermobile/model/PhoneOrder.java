/*
 * Decodes a JSON array of day entries, each holding a day string, an integer price and time limit,
 * and a nested "times" array that PhoneOrderTime.fromWebJson turns into the time list. The public
 * array overload walks the array in order and calls the private object overload for each element.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneOrder {

    private String day;
    private int price;
    private int timeLimit;
    private List<PhoneOrderTime> timeList;

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return this.day;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return this.price;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getTimeLimit() {
        return this.timeLimit;
    }

    public void setTimeList(List<PhoneOrderTime> timeList) {
        this.timeList = timeList;
    }

    public List<PhoneOrderTime> getTimeList() {
        return this.timeList;
    }

    /**
     * Requires a non-null array, since length() is called without a check. The result has one
     * entry per element.
     */
    public static ArrayList<PhoneOrder> fromWebJson(JSONArray jsonArray) {

        ArrayList<PhoneOrder> orderList = new ArrayList<PhoneOrder>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            PhoneOrder phoneOrder = PhoneOrder.fromWebJson(jsonArray.optJSONObject(i));
            orderList.add(phoneOrder);
        }

        return orderList;
    }

    private static PhoneOrder fromWebJson(JSONObject jsonObject) {
        PhoneOrder phoneOrder = new PhoneOrder();
        phoneOrder.setDay(jsonObject.optString("day"));
        // optInt truncates a fractional price, so 19.9 is stored as 19; a missing price gives 0.
        phoneOrder.setPrice(jsonObject.optInt("price"));
        phoneOrder.setTimeLimit(jsonObject.optInt("timeLimit"));
        // The key read is "times", not "timeList". optJSONArray gives null when the key is missing
        // or is not an array, and that value goes straight to PhoneOrderTime.fromWebJson.
        phoneOrder.setTimeList(PhoneOrderTime.fromWebJson(jsonObject.optJSONArray("times")));

        return phoneOrder;
    }
}
