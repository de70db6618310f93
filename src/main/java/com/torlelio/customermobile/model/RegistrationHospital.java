/*
 * Reads hospitals from a JSON array, one per element. parseRegistrationHospitalList loops over the
 * elements and parseRegistrationHospital copies each one's fields and its list of summary lines.
 * The objects are not changed after parsing.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挂号医院
 */
public class RegistrationHospital implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String img;
    private String level;
    private String website;
    /**
     * Never null after parsing. getSummary hands out this list itself, so any change a caller
     * makes to it shows in the hospital.
     */
    private List<String> summary;

    private static RegistrationHospital parseRegistrationHospital(JSONObject json) {
        RegistrationHospital hospital = new RegistrationHospital();
        hospital.id = json.optString("id");
        hospital.name = json.optString("name");
        hospital.img = json.optString("img");
        hospital.level = json.optString("level");
        hospital.website = json.optString("website");
        // Created before the loop so that a hospital without a "summary" array, or with a
        // non-array value, still has an empty list.
        hospital.summary = new ArrayList<String>();
        JSONArray summaryArray = json.optJSONArray("summary");
        for (int i = 0; summaryArray != null && i < summaryArray.length(); i++) {
            // Each entry is taken as text, so a number in the array becomes its string form.
            hospital.summary.add(summaryArray.optString(i));
        }
        return hospital;
    }

    public static List<RegistrationHospital> parseRegistrationHospitalList(JSONArray jsonArray) {
        List<RegistrationHospital> list = new ArrayList<RegistrationHospital>();
        // A null array gives an empty list instead of failing.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseRegistrationHospital(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getLevel() {
        return level;
    }

    public String getWebsite() {
        return website;
    }

    public List<String> getSummary() {
        return summary;
    }
}
