/*
 * Builds department entries, each an id and a name, from several server answers. fromWebJson
 * handles plain lists, and parseDepartmentTagList gives the same parse. parseHighHospitalDeptList
 * also adds a description, and parseYZJHospitalList fills the same type from hospital records.
 * capital and position are not in the JSON, so callers set them afterwards.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二级科室；筛选列表中也用来表示医院（id 为医院id）
 */
public class SubDepartment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Only parseHighHospitalDeptList fills this; every other parser leaves it null.
     */
    private String desc;
    private String capital;//首字母，由界面根据名称设置
    private int position;

    /**
     * Reads only id and name, so desc, capital and position keep their defaults.
     */
    private static SubDepartment fromWebJson(JSONObject json) {
        SubDepartment department = new SubDepartment();
        department.id = json.optString("id");
        department.name = json.optString("name");
        return department;
    }

    public static ArrayList<SubDepartment> fromWebJson(JSONArray jsonArray) {
        ArrayList<SubDepartment> list = new ArrayList<SubDepartment>();
        // A null array gives an empty list, and entries keep the array's order.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(fromWebJson(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * 医院详情中的特色科室，带科室介绍
     */
    public static List<SubDepartment> parseHighHospitalDeptList(JSONArray jsonArray) {
        List<SubDepartment> list = new ArrayList<SubDepartment>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            // Reuses the object parse, then adds "desc" from the same element.
            SubDepartment department = fromWebJson(json);
            department.desc = json.optString("desc");
            list.add(department);
        }
        return list;
    }

    /**
     * Gives the same result as fromWebJson(jsonArray), typed as a List.
     */
    public static List<SubDepartment> parseDepartmentTagList(JSONArray jsonArray) {
        return fromWebJson(jsonArray);
    }

    /**
     * 医直击医院列表
     */
    public static List<SubDepartment> parseYZJHospitalList(JSONArray jsonArray) {
        List<SubDepartment> list = new ArrayList<SubDepartment>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            SubDepartment hospital = new SubDepartment();
            // The id comes from the "hospitalId" key, not "id", so these entries carry hospital
            // ids.
            hospital.id = json.optString("hospitalId");
            hospital.name = json.optString("name");
            list.add(hospital);
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
