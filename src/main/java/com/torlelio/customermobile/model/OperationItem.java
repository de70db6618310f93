/*
 * Reads operation items from a JSON array into id/name pairs, one per element in array order, with
 * no setters afterwards.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手术项目
 */
public class OperationItem {

    private int id;
    private String name;

    private static OperationItem parseOperationItem(JSONObject json) {
        OperationItem operationItem = new OperationItem();
        // A missing "id" reads as 0 and a missing name reads as an empty string.
        operationItem.id = json.optInt("id");
        operationItem.name = json.optString("name");
        return operationItem;
    }

    public static List<OperationItem> parseOperationItemList(JSONArray jsonArray) {
        List<OperationItem> list = new ArrayList<OperationItem>();
        // A null array skips the loop and returns an empty list.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseOperationItem(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
