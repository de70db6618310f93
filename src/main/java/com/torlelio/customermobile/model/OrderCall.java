/*
 * Turns a JSON array of call records for an order into OrderCall objects, one per element, kept in
 * array order. parseOrderCallList drives the loop and hands each element to parseOrderCall, and
 * the objects are only read afterwards through the getters.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单的一次通话；status 为 1 表示已接通，duration 单位为秒，startTime 单位为秒
 */
public class OrderCall implements Serializable {

    private int status;
    private int duration;
    private long startTime;

    /**
     * A key missing from the object leaves optInt's or optLong's default, so status, duration and
     * startTime each read 0.
     */
    private static OrderCall parseOrderCall(JSONObject json) {
        OrderCall orderCall = new OrderCall();
        orderCall.status = json.optInt("status");
        orderCall.duration = json.optInt("duration");
        orderCall.startTime = json.optLong("startTime");
        return orderCall;
    }

    public static ArrayList<OrderCall> parseOrderCallList(JSONArray jsonArray) {
        ArrayList<OrderCall> list = new ArrayList<OrderCall>();
        // A null array gives an empty list instead of failing.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseOrderCall(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getStatus() {
        return status;
    }

    public int getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }
}
