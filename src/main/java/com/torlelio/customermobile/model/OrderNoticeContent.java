/*
 * Builds the list of notice items, each a title and its content, from a JSON array.
 * parseOrderNoticeContentList walks the array and parseOrderNoticeContent fills one item per
 * element.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约须知的一条，标题和内容
 */
public class OrderNoticeContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;

    /**
     * For a missing key both fields take optString's default rather than null.
     */
    private static OrderNoticeContent parseOrderNoticeContent(JSONObject json) {
        OrderNoticeContent notice = new OrderNoticeContent();
        notice.title = json.optString("title");
        notice.content = json.optString("content");
        return notice;
    }

    public static List<OrderNoticeContent> parseOrderNoticeContentList(JSONArray jsonArray) {
        List<OrderNoticeContent> list = new ArrayList<OrderNoticeContent>();
        // A null array gives an empty list, and items keep the order of the array.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseOrderNoticeContent(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
