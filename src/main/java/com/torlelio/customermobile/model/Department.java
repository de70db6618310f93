/*
 * Builds a two-level department tree from JSON. The public array parser walks the top-level
 * groups, and the private object parser reads id and name and hands the nested "subDepartments"
 * array to SubDepartment. Both named list methods delegate to the same parser, so both lists must
 * share one JSON shape.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 科室分组（一级科室），包含其下的二级科室
 */
public class Department {

    private int id;
    private String name;
    private List<SubDepartment> subDepartments;

    /**
     * This overloads the array version, and the loop below passes a JSONObject, so Java picks this
     * overload by static type instead of recursing.
     */
    private static Department fromWebJson(JSONObject json) {
        Department department = new Department();
        department.id = json.optInt("id");
        department.name = json.optString("name");
        // optJSONArray gives null when the key is missing or is not an array, and that null is
        // passed on unchanged.
        department.subDepartments = SubDepartment.fromWebJson(json.optJSONArray("subDepartments"));
        return department;
    }

    public static ArrayList<Department> fromWebJson(JSONArray jsonArray) {
        ArrayList<Department> list = new ArrayList<Department>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(fromWebJson(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * 挂号科室列表
     */
    public static ArrayList<Department> parseRegistrationDepartmentList(JSONArray jsonArray) {
        return fromWebJson(jsonArray);
    }

    /**
     * 医直击科室列表
     */
    public static ArrayList<Department> parseDepartmentList(JSONArray jsonArray) {
        return fromWebJson(jsonArray);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubDepartment> getSubDepartments() {
        return subDepartments;
    }

    public void setSubDepartments(List<SubDepartment> subDepartments) {
        this.subDepartments = subDepartments;
    }
}
