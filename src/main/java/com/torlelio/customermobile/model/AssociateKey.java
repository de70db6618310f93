/*
 * Parses search suggestions from a JSON array, keeping each entry's name and its type as raw
 * strings.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索联想词；type 为关键字的类型
 */
public class AssociateKey {

    private String name;
    private String type;

    private static AssociateKey parseAssociateKey(JSONObject json) {
        AssociateKey associateKey = new AssociateKey();
        associateKey.name = json.optString("name");
        // A missing type is read as "" rather than null.
        associateKey.type = json.optString("type");
        return associateKey;
    }

    public static List<AssociateKey> parseAssociateKeyList(JSONArray jsonArray) {
        List<AssociateKey> list = new ArrayList<AssociateKey>();
        // A null array yields an empty list.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseAssociateKey(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
