/*
 * Reads question-and-answer sections from a JSON array into id/name pairs in array order. A null
 * array gives an empty list.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院问答的栏目
 */
public class HospitalMenu {

    private int id;
    private String name;

    private static HospitalMenu parseHospitalMenu(JSONObject json) {
        HospitalMenu hospitalMenu = new HospitalMenu();
        // A missing "id" reads as 0 through optInt, so a section without an id looks like one
        // whose id is 0.
        hospitalMenu.id = json.optInt("id");
        hospitalMenu.name = json.optString("name");
        return hospitalMenu;
    }

    public static List<HospitalMenu> parseHospitalMenuList(JSONArray jsonArray) {
        List<HospitalMenu> list = new ArrayList<HospitalMenu>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseHospitalMenu(jsonArray.optJSONObject(i)));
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
