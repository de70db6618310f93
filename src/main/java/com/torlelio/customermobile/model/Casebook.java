/*
 * Turns the web API's JSON into casebook entries, each with its text, creation time and list of
 * image names. The list is always non-null, though it may be empty.
 */
package com.torlelio.customermobile.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康档案信息
 */
public class Casebook {

    private String text;
    private long createTime;
    private List<String> images;

    /**
     * images is sent as file names joined with commas (see CasebookTask), and is split back into
     * a list here; an empty or "null" value gives an empty list.
     */
    private static Casebook fromWebJson(JSONObject json) {
        Casebook casebook = new Casebook();
        casebook.text = json.optString("text");
        // A missing createTime is read as 0.
        casebook.createTime = json.optLong("createTime");
        String images = json.optString("images");
        casebook.images = new ArrayList<String>();
        // Android's optString returns the text "null" for a JSON null, which is why that string is
        // checked as well as emptiness.
        if (!TextUtils.isEmpty(images) && !images.equals("null")) {
            // For example, "a.jpg,b.jpg," gives [a.jpg, b.jpg], because split drops trailing empty
            // parts. Copying into the ArrayList keeps the list modifiable.
            casebook.images.addAll(Arrays.asList(images.split(",")));
        }
        return casebook;
    }

    /**
     * Overload over the whole array; a null array gives an empty list.
     */
    public static List<Casebook> fromWebJson(JSONArray jsonArray) {
        List<Casebook> list = new ArrayList<Casebook>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(fromWebJson(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getText() {
        return text;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<String> getImages() {
        return images;
    }
}
