/*
 * Reads disease classes from a JSON array and keeps only each element's "name", where a missing
 * name becomes an empty string. The setter lets a caller rename an entry after parsing.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 疾病分类
 */
public class DiseaseClass {

    private String name;

    private static DiseaseClass parseDiseaseClass(JSONObject json) {
        DiseaseClass diseaseClass = new DiseaseClass();
        diseaseClass.name = json.optString("name");
        return diseaseClass;
    }

    public static List<DiseaseClass> parseDiseaseClassList(JSONArray jsonArray) {
        List<DiseaseClass> list = new ArrayList<DiseaseClass>();
        // A null array gives an empty list, and entries keep their JSON order.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseDiseaseClass(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
