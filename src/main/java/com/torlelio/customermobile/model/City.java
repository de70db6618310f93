/*
 * Parses cities from a JSON array and carries them as serializable values. id, name and code come
 * from JSON, while capital is filled in later by the caller.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市
 */
public class City implements Serializable {

    /**
     * Changing this number makes previously serialized cities fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String code;
    private String capital;//首字母，由界面根据code或name设置

    private static City parseCity(JSONObject json) {
        City city = new City();
        city.id = json.optInt("id");
        city.name = json.optString("name");
        city.code = json.optString("code");
        return city;
    }

    public static ArrayList<City> parseCityList(JSONArray jsonArray) {
        ArrayList<City> list = new ArrayList<City>();
        // A null array ends the loop before its first pass, so the result is an empty list and
        // never null.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseCity(jsonArray.optJSONObject(i)));
        }
        return list;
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

    /**
     * code has no setter, so once parsed it stays as the JSON sent it.
     */
    public String getCode() {
        return code;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }
}
