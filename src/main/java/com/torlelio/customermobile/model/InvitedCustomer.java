/*
 * Reads invited users from a JSON array as name, time and image strings, one per element in array
 * order, with no setters afterwards.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 被邀请的用户
 */
public class InvitedCustomer {

    private String name;
    /**
     * The time is kept as the sent string and is not parsed, so any formatting or sorting must
     * work on the text itself. A missing key gives an empty string.
     */
    private String time;
    private String image;

    private static InvitedCustomer parseInvitedCustomer(JSONObject json) {
        InvitedCustomer customer = new InvitedCustomer();
        customer.name = json.optString("name");
        customer.time = json.optString("time");
        customer.image = json.optString("image");
        return customer;
    }

    public static ArrayList<InvitedCustomer> parseInvitedCustomerList(JSONArray jsonArray) {
        ArrayList<InvitedCustomer> list = new ArrayList<InvitedCustomer>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseInvitedCustomer(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }
}
