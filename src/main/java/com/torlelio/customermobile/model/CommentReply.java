/*
 * Builds reply objects from a JSON array, one per element in array order. Each copies the author,
 * the target name, the source, the text and the timestamp into fields that are read-only
 * afterwards. The type is serializable, so a reply can be written with Java serialization as long
 * as serialVersionUID stays the same.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论的回复；source 为 "hospital" 时是医院的回复
 */
public class CommentReply implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int customerId;
    private String name;
    private String avatar;
    private String replyCustomerName;//被回复人的名字
    /**
     * Kept as the raw string, so callers tell hospital replies apart by comparing it against
     * "hospital". A missing key reads as an empty string, which does not match.
     */
    private String source;
    private String content;
    /**
     * optLong gives 0 when the key is missing, so a 0 here can mean either that no time was sent
     * or that the time was 0.
     */
    private long createTime;

    private static CommentReply parseCommentReply(JSONObject json) {
        CommentReply reply = new CommentReply();
        reply.id = json.optInt("id");
        reply.customerId = json.optInt("customerId");
        reply.name = json.optString("name");
        reply.avatar = json.optString("avatar");
        reply.replyCustomerName = json.optString("replyCustomerName");
        reply.source = json.optString("source");
        reply.content = json.optString("content");
        reply.createTime = json.optLong("createTime");
        return reply;
    }

    public static List<CommentReply> parseCommentReplyList(JSONArray jsonArray) {
        List<CommentReply> list = new ArrayList<CommentReply>();
        // A null array skips the loop and returns an empty list, and elements keep their JSON
        // order.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseCommentReply(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getReplyCustomerName() {
        return replyCustomerName;
    }

    public String getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
