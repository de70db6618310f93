/*
 * Reads hospital and equipment images from a JSON array, each with a thumbnail address and a
 * full-size address. Elements keep array order, so index i in the list is element i of the JSON.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院图片，及设备图片；type 为 "video" 时是视频
 */
public class HospitalImage {

    private int id;
    /**
     * Kept as the raw string, so callers compare it against "video". Any other value, including
     * the empty string from a missing key, fails that comparison.
     */
    private String type;
    private String title;
    private String smallImage;
    private String originalImage;

    private static HospitalImage parseHospitalImage(JSONObject json) {
        HospitalImage image = new HospitalImage();
        image.id = json.optInt("id");
        image.type = json.optString("type");
        image.title = json.optString("title");
        image.smallImage = json.optString("smallImage");
        image.originalImage = json.optString("originalImage");
        return image;
    }

    public static List<HospitalImage> parseHospitalImageList(JSONArray jsonArray) {
        List<HospitalImage> list = new ArrayList<HospitalImage>();
        // A null array gives an empty list rather than null.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseHospitalImage(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getOriginalImage() {
        return originalImage;
    }
}
