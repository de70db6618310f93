/*
 * Parses visit settings (type, price and description) from a JSON array into serializable objects.
 * Their setters let the caller change values after parsing, for example to replace a price.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院就诊设置（挂号类型、价格、描述）
 */
public class HospitalVisitSetting implements Serializable {

    /**
     * Changing this value makes earlier serialized settings fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int type;
    private double price;
    private String desc;

    private static HospitalVisitSetting parseHospitalVisitSetting(JSONObject json) {
        HospitalVisitSetting hospitalVisitSetting = new HospitalVisitSetting();
        // A missing "type" reads as 0 through optInt.
        hospitalVisitSetting.type = json.optInt("type");
        // optDouble keeps fractions, so 12.5 stays 12.5, but it gives NaN for a missing price, so
        // check Double.isNaN before showing it.
        hospitalVisitSetting.price = json.optDouble("price");
        hospitalVisitSetting.desc = json.optString("desc");
        return hospitalVisitSetting;
    }

    public static List<HospitalVisitSetting> parseHospitalVisitSettingList(JSONArray jsonArray) {
        List<HospitalVisitSetting> list = new ArrayList<HospitalVisitSetting>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseHospitalVisitSetting(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
