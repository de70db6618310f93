/*
 * Turns a JSON array of doctor objects into read-only ChineseMedicineDoctor values. The list
 * method walks the array in order and passes each element to the single-object parser, which
 * copies five keys into fields. There are no setters, so values only come from parsing, and a null
 * array gives an empty list.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中医医生
 */
public class ChineseMedicineDoctor {

    private int consultantId;
    private String name;
    private String headImg;
    private String titleName;
    private String hospitalName;

    /**
     * Missing keys fall back to the org.json defaults, 0 for consultantId and an empty string for
     * the text fields, so a sparse object still yields a doctor.
     */
    private static ChineseMedicineDoctor parseChineseMedicineDoctor(JSONObject json) {
        ChineseMedicineDoctor chineseMedicineDoctor = new ChineseMedicineDoctor();
        chineseMedicineDoctor.consultantId = json.optInt("consultantId");
        chineseMedicineDoctor.name = json.optString("name");
        chineseMedicineDoctor.headImg = json.optString("headImg");
        chineseMedicineDoctor.titleName = json.optString("titleName");
        chineseMedicineDoctor.hospitalName = json.optString("hospitalName");
        return chineseMedicineDoctor;
    }

    public static List<ChineseMedicineDoctor> parseChineseMedicineDoctorList(JSONArray jsonArray) {
        List<ChineseMedicineDoctor> list = new ArrayList<ChineseMedicineDoctor>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseChineseMedicineDoctor(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
