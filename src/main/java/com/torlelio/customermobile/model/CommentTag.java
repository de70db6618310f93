/*
 * Reads filter tags from a JSON array into type/name pairs in array order. There are no setters,
 * so tags only come from parsing.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论标签，按标签筛选评论
 */
public class CommentTag {

    private int type;
    private String name;

    private static CommentTag parseCommentTag(JSONObject json) {
        CommentTag commentTag = new CommentTag();
        // A missing "type" reads as 0 through optInt, so a tag without a type cannot be told apart
        // from one whose type is 0.
        commentTag.type = json.optInt("type");
        commentTag.name = json.optString("name");
        return commentTag;
    }

    public static List<CommentTag> parseCommentTagList(JSONArray jsonArray) {
        List<CommentTag> list = new ArrayList<CommentTag>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseCommentTag(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
