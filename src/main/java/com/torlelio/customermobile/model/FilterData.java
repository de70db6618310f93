/*
 * Parses province or city filter options from a JSON array and adds a selection flag that the UI
 * toggles. Each parse creates fresh objects, so reparsing resets every selection to false.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选项（省、市）
 */
public class FilterData {

    /**
     * Read with optString, so a numeric id arrives in string form and must be compared as a
     * string.
     */
    private String id;
    private String name;
    private boolean isSelected;//界面选中状态，不从JSON读取

    private static FilterData parseFilterData(JSONObject json) {
        FilterData filterData = new FilterData();
        filterData.id = json.optString("id");
        filterData.name = json.optString("name");
        return filterData;
    }

    public static List<FilterData> parseFilterDataList(JSONArray jsonArray) {
        List<FilterData> list = new ArrayList<FilterData>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseFilterData(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
