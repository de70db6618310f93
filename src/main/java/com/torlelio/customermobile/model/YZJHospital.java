/*
 * Reads the hospitals of the YZJHospital list from a JSON array. parseHospitalList loops over the
 * elements and parseHospital copies each one's fields, which are only read afterwards.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医直击医院；deptName 为该院科室名称，count 为科室数
 */
public class YZJHospital {

    /**
     * Numeric here and read with optInt, while SubDepartment.parseYZJHospitalList reads the same
     * key as text.
     */
    private int hospitalId;
    private String name;
    private String img;
    private String level;
    private String deptName;
    private int count;

    private static YZJHospital parseHospital(JSONObject json) {
        YZJHospital hospital = new YZJHospital();
        // A missing or non-numeric "hospitalId" gives 0.
        hospital.hospitalId = json.optInt("hospitalId");
        hospital.name = json.optString("name");
        hospital.img = json.optString("img");
        hospital.level = json.optString("level");
        hospital.deptName = json.optString("deptName");
        // Defaults to 0 when "count" is absent.
        hospital.count = json.optInt("count");
        return hospital;
    }

    public static ArrayList<YZJHospital> parseHospitalList(JSONArray jsonArray) {
        ArrayList<YZJHospital> list = new ArrayList<YZJHospital>();
        // A null array gives an empty list instead of failing.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseHospital(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getHospitalId() {
        return hospitalId;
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

    public String getDeptName() {
        return deptName;
    }

    public int getCount() {
        return count;
    }
}
