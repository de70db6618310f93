/*
 * Reads video channels, each a numeric id and a name, from a JSON array. parseVideoChannelList
 * loops over the elements and parseVideoChannel reads one channel from each.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频频道
 */
public class VideoChannel {

    private int id;
    private String name;

    private static VideoChannel parseVideoChannel(JSONObject json) {
        VideoChannel videoChannel = new VideoChannel();
        // The id is read as an int, and a missing key gives 0.
        videoChannel.id = json.optInt("id");
        videoChannel.name = json.optString("name");
        return videoChannel;
    }

    public static List<VideoChannel> parseVideoChannelList(JSONArray jsonArray) {
        List<VideoChannel> list = new ArrayList<VideoChannel>();
        // A null array gives an empty list, and the order follows the array.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseVideoChannel(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
