/*
 * Describes a home-screen doctor tab as a title plus two URLs, and turns a JSON array of such tabs
 * into a list.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDoctorTab {
    private String title;
    private String dataUrl;//数据请求URL
    private String conditionUrl;//请求条件URL

    /**
     * Each missing key becomes an empty string, because optString defaults to empty. jsonObject
     * must be non-null.
     */
    public static HomeDoctorTab parseDoctorTab(JSONObject jsonObject) {

        HomeDoctorTab doctorTab = new HomeDoctorTab();
        doctorTab.setTitle(jsonObject.optString("title"));
        doctorTab.setDataUrl(jsonObject.optString("dataUrl"));
        doctorTab.setConditionUrl(jsonObject.optString("conditionUrl"));

        return doctorTab;
    }

    public String getConditionUrl() {
        return conditionUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setConditionUrl(String conditionUrl) {
        this.conditionUrl = conditionUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null array is treated like an empty one and gives an empty list. Tabs keep the array's
     * order, so element i becomes list entry i, and each element is expected to be a JSON object.
     */
    public static List<HomeDoctorTab> parseDoctorTabList(JSONArray jsonArray) {
        List<HomeDoctorTab> tabList = new ArrayList<>();

        int tabSize = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < tabSize; i++) {
            tabList.add(parseDoctorTab(jsonArray.optJSONObject(i)));
        }

        return tabList;
    }
}
