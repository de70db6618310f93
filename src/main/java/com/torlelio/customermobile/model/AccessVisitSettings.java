/*
 * Models one visit setting and parses it from a JSON object with org.json's opt getters. Six
 * fields have setters, and the other six are written only by parseVisitSettings and are read-only
 * after that.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就诊设置
 */
public class AccessVisitSettings {

    /**
     * 合作类型
     */
    private int coopType;
    /**
     * 是否可预约
     */
    private int canOrder;
    /**
     * 是否为VIP服务
     */
    private int vip;
    /**
     * 是否为临时设置
     */
    private int isTemp;
    /**
     * 描述
     */
    private String text;
    /**
     * 交易类型
     */
    private int tradeType;
    /**
     * website through insurance have no setters, so parseVisitSettings assigns them directly.
     */
    private String website;
    /**
     * Kept as the raw string from JSON, not converted to a number; it is empty when the key is
     * missing.
     */
    private String price;
    private String address;
    private String hospitalName;
    private int visitSrcType;
    private int insurance;

    public AccessVisitSettings() {
    }

    /**
     * Stores the int as given; parseVisitSettings supplies 0 when canOrder is missing or not
     * numeric.
     */
    public void setCanOrder(int canOrder) {
        this.canOrder = canOrder;
    }

    public int getCanOrder() {
        return canOrder;
    }

    public void setCoopType(int coopType) {
        this.coopType = coopType;
    }

    public int getCoopType() {
        return coopType;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVip() {
        return vip;
    }

    public void setIsTemp(int isTemp) {
        this.isTemp = isTemp;
    }

    public int getIsTemp() {
        return isTemp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getWebsite() {
        return website;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getVisitSrcType() {
        return visitSrcType;
    }

    public int getInsurance() {
        return insurance;
    }

    /*************************************************************************************
     *
     *                      静态方法
     *
     *************************************************************************************
     */

    public static ArrayList<AccessVisitSettings> parseVisitSettingsList(JSONArray jsonArray) {
        ArrayList<AccessVisitSettings> settingsList = new ArrayList<>();
        // A null array gives an empty list. Elements are parsed in order, so list positions match
        // array positions.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            settingsList.add(parseVisitSettings(jsonArray.optJSONObject(i)));
        }
        return settingsList;
    }

    public static AccessVisitSettings parseVisitSettings(JSONObject jsonObject) {
        AccessVisitSettings settings = new AccessVisitSettings();
        // Expects a non-null object. Missing or non-numeric int keys become 0 and missing text
        // keys become empty strings, so an empty object gives all zeros and empty strings.
        settings.setCanOrder(jsonObject.optInt("canOrder"));
        settings.setCoopType(jsonObject.optInt("coopType"));
        settings.setVip(jsonObject.optInt("vip"));
        settings.setIsTemp(jsonObject.optInt("isTemp"));
        settings.setText(jsonObject.optString("text"));
        settings.setTradeType(jsonObject.optInt("tradeType"));
        // Code in the same class may assign private fields directly, which is how the fields
        // without setters get their values.
        settings.website = jsonObject.optString("website");
        settings.price = jsonObject.optString("price");
        settings.address = jsonObject.optString("address");
        settings.hospitalName = jsonObject.optString("hospitalName");
        settings.visitSrcType = jsonObject.optInt("visitSrcType");
        settings.insurance = jsonObject.optInt("insurance");
        return settings;
    }
}
