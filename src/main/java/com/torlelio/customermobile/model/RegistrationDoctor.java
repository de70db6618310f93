/*
 * Reads the doctors a user can register with from a JSON array, one per element.
 * parseRegistrationDoctorList loops and parseRegistrationDoctor copies the fields. Every field
 * except isSelected comes from the server and is only read afterwards. isSelected is never set by
 * the parser; callers change it through setSelected to mark a choice.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挂号医生（号源）；limit 为 0 时无号，只能抢号
 */
public class RegistrationDoctor implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String headImg;
    private String title;
    private String goodAt;
    /**
     * The price is kept as the text the server sends, so no arithmetic happens on it here.
     */
    private String price;
    private String ext;
    private String website;
    private int limit;
    /**
     * Starts false for every parsed doctor, since it is screen state and is not read from the
     * JSON.
     */
    private boolean isSelected;

    private static RegistrationDoctor parseRegistrationDoctor(JSONObject json) {
        RegistrationDoctor doctor = new RegistrationDoctor();
        doctor.id = json.optString("id");
        doctor.name = json.optString("name");
        doctor.headImg = json.optString("headImg");
        doctor.title = json.optString("title");
        doctor.goodAt = json.optString("goodAt");
        doctor.price = json.optString("price");
        doctor.ext = json.optString("ext");
        doctor.website = json.optString("website");
        // A missing "limit" key also gives 0, which reads the same as having no places left.
        doctor.limit = json.optInt("limit");
        return doctor;
    }

    public static ArrayList<RegistrationDoctor> parseRegistrationDoctorList(JSONArray jsonArray) {
        ArrayList<RegistrationDoctor> list = new ArrayList<RegistrationDoctor>();
        // A null array gives an empty list instead of failing.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseRegistrationDoctor(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getTitle() {
        return title;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getPrice() {
        return price;
    }

    public String getExt() {
        return ext;
    }

    public String getWebsite() {
        return website;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
