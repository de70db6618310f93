/*
 * Reads one share payload (title, description, icon and link) from a single JSON object. Missing
 * keys become empty strings, and the values cannot change after parsing.
 */
package com.torlelio.customermobile.model;

import org.json.JSONObject;

/**
 * 视频分享信息；icon 为相对图片地址
 */
public class LiveShareInfo {

    private String title;
    private String desc;
    private String icon;
    private String url;

    /**
     * Takes one object rather than an array, so a caller with several payloads must loop over them
     * itself.
     */
    public static LiveShareInfo parseLiveShareInfo(JSONObject json) {
        LiveShareInfo info = new LiveShareInfo();
        info.title = json.optString("title");
        info.desc = json.optString("desc");
        info.icon = json.optString("icon");
        info.url = json.optString("url");
        return info;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
