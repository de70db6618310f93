/*
 * Converts the list of order ids whose notices have been seen between a JSON array and its text
 * form, so the whole list can be kept as one string. parseOrderList reads the array into objects
 * that hold only orderId. parseJSONArrayString writes the list back as array text, so a list that
 * is written and then read again keeps its ids and their order.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已查看过的订单通知，以 JSON 数组字符串保存在本地（见 OrderNoticeService）
 */
public class OrderNoticeReaded {

    private String orderId;

    public static ArrayList<OrderNoticeReaded> parseOrderList(JSONArray jsonArray) {
        ArrayList<OrderNoticeReaded> list = new ArrayList<OrderNoticeReaded>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            OrderNoticeReaded item = new OrderNoticeReaded();
            // Each element must be an object, and its "orderId" becomes the entry's id.
            item.setOrderId(jsonArray.optJSONObject(i).optString("orderId"));
            list.add(item);
        }
        return list;
    }

    /**
     * The reverse of parseOrderList: one {"orderId": ...} object per entry, as array text.
     */
    public static String parseJSONArrayString(List<OrderNoticeReaded> list) {
        JSONArray jsonArray = new JSONArray();
        // The list must not be null. An empty list gives the text of an empty array.
        for (int i = 0; i < list.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", list.get(i).getOrderId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(json);
        }
        return jsonArray.toString();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
