/*
 * Parses adverts from a JSON array, keeping only the id of the object each one points to.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告内容，contentId 为广告指向的对象（如医院）的id
 */
public class AdvContent {

    private int contentId;

    private static AdvContent parseAdvContent(JSONObject json) {
        AdvContent advContent = new AdvContent();
        // A missing contentId is read as 0.
        advContent.contentId = json.optInt("contentId");
        return advContent;
    }

    public static List<AdvContent> parseAdvContentList(JSONArray jsonArray) {
        List<AdvContent> list = new ArrayList<AdvContent>();
        // A null array gives an empty list instead of an exception.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseAdvContent(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getContentId() {
        return contentId;
    }
}
