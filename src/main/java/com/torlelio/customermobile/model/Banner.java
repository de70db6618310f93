/*
 * Parses carousel banners from a JSON array into a concrete ArrayList. Each banner keeps its
 * title, summary, image address, target address and jump type.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播图
 */
public class Banner {

    private String title;
    private String summary;
    private String imgUrl;
    private String url;
    private int jumpType;

    private static Banner parseBanner(JSONObject json) {
        Banner banner = new Banner();
        banner.title = json.optString("title");
        banner.summary = json.optString("summary");
        banner.imgUrl = json.optString("imgUrl");
        banner.url = json.optString("url");
        // A missing jumpType is read as 0.
        banner.jumpType = json.optInt("jumpType");
        return banner;
    }

    public static ArrayList<Banner> parseBannerList(JSONArray jsonArray) {
        ArrayList<Banner> list = new ArrayList<Banner>();
        // A null array gives an empty list, so callers never receive null.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseBanner(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getJumpType() {
        return jumpType;
    }
}
