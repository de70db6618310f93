/*
 * Parses ranking entries from a JSON array into serializable id/name pairs, so entries can be
 * written with Java serialization.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院排行榜条目，contentId 为医院id
 */
public class HospitalTop implements Serializable {

    /**
     * Changing this value makes previously serialized entries fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int contentId;
    private String name;

    private static HospitalTop parseHospitalTop(JSONObject json) {
        HospitalTop hospitalTop = new HospitalTop();
        // A missing "contentId" reads as 0 through optInt.
        hospitalTop.contentId = json.optInt("contentId");
        hospitalTop.name = json.optString("name");
        return hospitalTop;
    }

    public static List<HospitalTop> parseHospitalTopList(JSONArray jsonArray) {
        List<HospitalTop> list = new ArrayList<HospitalTop>();
        // A null array skips the loop and returns an empty list, and entries keep their JSON
        // order.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseHospitalTop(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }
}
