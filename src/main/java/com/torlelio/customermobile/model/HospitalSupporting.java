/*
 * Reads a hospital's services or guarantees from a JSON array as name and quantity pairs, one per
 * element in array order.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院提供的服务或者保障
 */
public class HospitalSupporting {

    private String name;
    private int quantity;

    private static HospitalSupporting parseHospitalSupporting(JSONObject json) {
        HospitalSupporting supporting = new HospitalSupporting();
        supporting.name = json.optString("name");
        // optInt gives 0 when "quantity" is missing and truncates a fraction, so 2.9 reads as 2.
        supporting.quantity = json.optInt("quantity");
        return supporting;
    }

    public static List<HospitalSupporting> parseHospitalSupportingList(JSONArray jsonArray) {
        List<HospitalSupporting> list = new ArrayList<HospitalSupporting>();
        // A null array gives an empty list rather than null.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseHospitalSupporting(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }
}
