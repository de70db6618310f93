/*
 * Holds one service category's state for a seller: a picture URL, a category type and description,
 * and an int open flag. parseSellerServiceStatusList turns a JSONArray into a list by passing each
 * element to parseSellerServiceStatus, which copies the four same-named keys through the setters.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerServiceStatus {

    // 图片url
    private String picUrl;
    // 服务类型
    private int categoryType;
    // 服务类型描述
    private String categoryDesc;
    // 是否开启
    private int openFlag;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    /**
     * A null or empty array returns an empty list; otherwise each element must be a JSON object,
     * and the list keeps array order.
     */
    public static ArrayList<SellerServiceStatus> parseSellerServiceStatusList(JSONArray jsonArray) {
        ArrayList<SellerServiceStatus> sellerServiceStatuses = new ArrayList<SellerServiceStatus>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            sellerServiceStatuses.add(parseSellerServiceStatus(jsonArray.optJSONObject(i)));
        }
        return sellerServiceStatuses;
    }

    public static SellerServiceStatus parseSellerServiceStatus(JSONObject jsonObject) {
        SellerServiceStatus sellerServiceStatus = new SellerServiceStatus();
        sellerServiceStatus.setPicUrl(jsonObject.optString("picUrl"));
        sellerServiceStatus.setCategoryType(jsonObject.optInt("categoryType"));
        sellerServiceStatus.setCategoryDesc(jsonObject.optString("categoryDesc"));
        // openFlag stays the int the server sent, and a missing key reads as 0, the same as an
        // explicit 0.
        sellerServiceStatus.setOpenFlag(jsonObject.optInt("openFlag"));
        return sellerServiceStatus;
    }
}
