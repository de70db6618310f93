/*
 * Describes one YZJ service offer: title, summary, cover image and several price figures,
 * including a deposit, a door-to-door surcharge and display prices. parseYZJServiceList maps a
 * JSONArray to a list by passing each element to parseYZJService, which reads every same-named key
 * through the matching setter.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YZJServiceInfo {

    private int id;
    private String title;
    /**
     * Every price field is an int kept as the server sends it; none is computed from another, so
     * displayAllPrice is not related here to price plus door2DoorAddPrice.
     */
    private int price;
    private int discountPrice;
    private String titleImg;
    private String summary;
    private int deposit;
    private int displayDiscountPrice;
    private int door2DoorAddPrice;
    private int displayAllPrice;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDisplayDiscountPrice(int displayDiscountPrice) {
        this.displayDiscountPrice = displayDiscountPrice;
    }

    public int getDisplayDiscountPrice() {
        return displayDiscountPrice;
    }

    public void setDoor2DoorAddPrice(int door2DoorAddPrice) {
        this.door2DoorAddPrice = door2DoorAddPrice;
    }

    public int getDoor2DoorAddPrice() {
        return door2DoorAddPrice;
    }

    public void setDisplayAllPrice(int displayAllPrice) {
        this.displayAllPrice = displayAllPrice;
    }

    public int getDisplayAllPrice() {
        return displayAllPrice;
    }

    /**
     * A null array and an empty array both give an empty list; every element must be a JSON
     * object, and order is preserved.
     */
    public static ArrayList<YZJServiceInfo> parseYZJServiceList(JSONArray jsonArray) {
        ArrayList<YZJServiceInfo> yzjServices = new ArrayList<YZJServiceInfo>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            yzjServices.add(parseYZJService(jsonArray.optJSONObject(i)));
        }
        return yzjServices;
    }

    /**
     * Requires a non-null object. Absent keys read as 0 or "", so a service sent without
     * discountPrice shows 0, which cannot be told from a real zero. The setters are independent,
     * so their order does not matter.
     */
    public static YZJServiceInfo parseYZJService(JSONObject jsonObject) {
        YZJServiceInfo yzjService = new YZJServiceInfo();
        yzjService.setSummary(jsonObject.optString("summary"));
        yzjService.setId(jsonObject.optInt("id"));
        yzjService.setTitle(jsonObject.optString("title"));
        yzjService.setPrice(jsonObject.optInt("price"));
        yzjService.setDiscountPrice(jsonObject.optInt("discountPrice"));
        yzjService.setTitleImg(jsonObject.optString("titleImg"));
        yzjService.setDeposit(jsonObject.optInt("deposit"));
        yzjService.setDisplayDiscountPrice(jsonObject.optInt("displayDiscountPrice"));
        yzjService.setDoor2DoorAddPrice(jsonObject.optInt("door2DoorAddPrice"));
        yzjService.setDisplayAllPrice(jsonObject.optInt("displayAllPrice"));
        return yzjService;
    }
}
