/*
 * Holds one review record and builds it from the JSON of three listings: a general one, a doctor
 * one and a hospital one. Each static parse method creates a fresh instance and fills only the
 * fields its JSON shape carries, leaving the rest at Java defaults (0, false, null). Each list
 * method walks a JSONArray and calls the matching single-object parser in index order. All three
 * parsers build the image list the same way, from one comma-separated string, and the class is
 * Serializable so whole instances can be written with Java serialization.
 */
package com.torlelio.customermobile.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Serializable {

    /**
     * Stream identifier for Java serialization; changing it makes previously serialized instances
     * fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 4509122712406853728L;
    private String avatar;
    /**
     * Filled only by parseHospitalComment from the "replyList" array; the other two parsers leave
     * it null.
     */
    private List<CommentReply> commentReplyList;
    private int consultantId;
    private String consultantName;
    private String content;
    private long createTime;
    private int customerId;
    private String customerName;
    /**
     * Set only by parseDoctorComment; null for comments built by the other parsers.
     */
    private String disease;
    private int doctorTime;
    private int enabled;
    private long evaluateTime;
    private int hospitalId;
    private String hospitalName;
    private int id;
    private List<String> images;
    private String name;
    private String operator;
    private int orderId;
    private int orderType;
    /**
     * optDouble yields NaN, not 0, when the "price" key is absent or not numeric, so this value
     * can be NaN after parsing.
     */
    private double price;
    private int replyNum;
    private long scheduleTime;
    /**
     * Not read from JSON by any parser; it starts false and changes only through
     * setShowAllComment.
     */
    private boolean showAllComment;
    private String source;
    private int star;
    private long topTime;
    private int waitingTime;

    /**
     * Reads the general shape: order, hospital, consultant, customer, timing and status keys.
     * Missing int and long keys become 0 and missing string keys become the empty string, because
     * opt* methods return defaults instead of throwing. hospitalName, customerName, disease,
     * replyNum, topTime and commentReplyList are not set here.
     */
    public static Comment parseComment(JSONObject commentJson) {
        Comment comment = new Comment();
        comment.setId(commentJson.optInt("id"));
        comment.setOrderId(commentJson.optInt("orderId"));
        comment.setOrderType(commentJson.optInt("orderType"));
        comment.setHospitalId(commentJson.optInt("hospitalId"));
        comment.setConsultantId(commentJson.optInt("consultantId"));
        comment.setConsultantName(commentJson.optString("consultantName"));
        comment.setCustomerId(commentJson.optInt("customerId"));
        comment.setAvatar(commentJson.optString("avatar"));
        comment.setEvaluateTime(commentJson.optLong("evaluateTime"));
        comment.setPrice(commentJson.optDouble("price"));
        comment.setStar(commentJson.optInt("star"));
        comment.setContent(commentJson.optString("content"));
        // The server sends images as one comma-separated string. A JSON null comes back from
        // optString as the literal text "null", so that text is rejected along with the empty
        // string.
        final String imageString = commentJson.optString("images");
        List<String> images = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageString) && !imageString.equals("null")) {
            // String.split drops trailing empty pieces and does not trim: "a.jpg,b.jpg" gives two
            // entries, "a.jpg,,b.jpg," gives three with an empty middle one, and " b.jpg" keeps
            // its leading space.
            String[] imageArray = imageString.split(",");
            for (int i = 0; i < imageArray.length; i++) {
                images.add(imageArray[i]);
            }
        }
        // The list is never null after parsing; with no images it is empty.
        comment.setImages(images);
        comment.setWaitingTime(commentJson.optInt("waitingTime"));
        comment.setDoctorTime(commentJson.optInt("doctorTime"));
        comment.setSource(commentJson.optString("source"));
        comment.setOperator(commentJson.optString("operator"));
        comment.setCreateTime(commentJson.optLong("createTime"));
        comment.setEnabled(commentJson.optInt("enabled"));
        comment.setScheduleTime(commentJson.optLong("scheduleTime"));
        comment.setName(commentJson.optString("name"));

        return comment;
    }

    /**
     * Returns an empty list for a null array; elements keep the array's order, one Comment per
     * index.
     */
    public static List<Comment> parseCommentList(JSONArray commentJsonArray) {
        List<Comment> commentList = new ArrayList<Comment>();
        Comment comment;
        // The null check sits in the loop condition, so a null array ends the loop before length()
        // is called.
        for (int i = 0; commentJsonArray != null && i < commentJsonArray.length(); i++) {
            comment = Comment.parseComment(commentJsonArray.optJSONObject(i));
            commentList.add(comment);
        }
        return commentList;
    }

    /**
     * Reads the doctor-page shape: disease, hospital and customer names plus consultant, price,
     * content and creation time. id, orderId, evaluateTime, replyNum and commentReplyList stay at
     * their defaults.
     */
    public static Comment parseDoctorComment(JSONObject commentJson) {
        Comment comment = new Comment();
        comment.setDisease(commentJson.optString("disease"));
        final String imageString = commentJson.optString("images");
        List<String> images = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageString) && !imageString.equals("null")) {
            String[] imageArray = imageString.split(",");
            for (int i = 0; i < imageArray.length; i++) {
                images.add(imageArray[i]);
            }
        }
        comment.setImages(images);
        comment.setConsultantId(commentJson.optInt("consultantId"));
        comment.setConsultantName(commentJson.optString("consultantName"));
        comment.setPrice(commentJson.optDouble("price"));
        comment.setContent(commentJson.optString("content"));
        comment.setCreateTime(commentJson.optLong("createTime"));
        // Doctor entries carry the rating under "consultantStar", which is mapped into the same
        // star field the other parsers fill from "star".
        comment.setStar(commentJson.optInt("consultantStar"));
        comment.setCustomerId(commentJson.optInt("customerId"));
        comment.setAvatar(commentJson.optString("avatar"));
        comment.setHospitalName(commentJson.optString("hospitalName"));
        comment.setCustomerName(commentJson.optString("customerName"));
        return comment;
    }

    /**
     * Same walk as parseCommentList, but through parseDoctorComment; a null array gives an empty
     * list.
     */
    public static List<Comment> parseDoctorCommentList(JSONArray commentJsonArray) {
        List<Comment> commentList = new ArrayList<Comment>();
        Comment comment;
        for (int i = 0; commentJsonArray != null && i < commentJsonArray.length(); i++) {
            comment = Comment.parseDoctorComment(commentJsonArray.optJSONObject(i));
            commentList.add(comment);
        }
        return commentList;
    }

    /**
     * Reads the hospital-page shape, the only one carrying reply data. replyNum and topTime come
     * from their own keys, and the nested "replyList" array is handed to
     * CommentReply.parseCommentReplyList. optJSONArray returns null when that key is missing or
     * not an array, and that null is what gets passed on.
     */
    public static Comment parseHospitalComment(JSONObject commentJson) {
        Comment comment = new Comment();
        comment.setId(commentJson.optInt("id"));
        comment.setConsultantId(commentJson.optInt("consultantId"));
        comment.setConsultantName(commentJson.optString("consultantName"));
        comment.setCustomerId(commentJson.optInt("customerId"));
        comment.setCustomerName(commentJson.optString("customerName"));
        comment.setAvatar(commentJson.optString("avatar"));
        comment.setEvaluateTime(commentJson.optLong("evaluateTime"));
        comment.setPrice(commentJson.optDouble("price"));
        comment.setStar(commentJson.optInt("star"));
        comment.setContent(commentJson.optString("content"));
        final String imageString = commentJson.optString("images");
        List<String> images = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageString) && !imageString.equals("null")) {
            String[] imageArray = imageString.split(",");
            for (int i = 0; i < imageArray.length; i++) {
                images.add(imageArray[i]);
            }
        }
        comment.setImages(images);
        // replyNum is taken from the server as given and is not derived from the parsed reply
        // list, so it need not equal commentReplyList.size().
        comment.setReplyNum(commentJson.optInt("replyNum"));
        comment.setTopTime(commentJson.optLong("topTime"));
        comment.setCommentReplyList(CommentReply.parseCommentReplyList(commentJson.optJSONArray("replyList")));
        return comment;
    }

    /**
     * Hospital counterpart of parseCommentList; each element goes through parseHospitalComment.
     */
    public static List<Comment> parseHospitalCommentList(JSONArray commentJsonArray) {
        List<Comment> commentList = new ArrayList<Comment>();
        Comment comment;
        for (int i = 0; commentJsonArray != null && i < commentJsonArray.length(); i++) {
            comment = Comment.parseHospitalComment(commentJsonArray.optJSONObject(i));
            commentList.add(comment);
        }
        return commentList;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<CommentReply> getCommentReplyList() {
        return commentReplyList;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDisease() {
        return disease;
    }

    public int getDoctorTime() {
        return doctorTime;
    }

    public int getEnabled() {
        return enabled;
    }

    public long getEvaluateTime() {
        return evaluateTime;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<String> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public double getPrice() {
        return price;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public String getSource() {
        return source;
    }

    public int getStar() {
        return star;
    }

    public long getTopTime() {
        return topTime;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    public boolean isShowAllComment() {
        return showAllComment;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentReplyList(List<CommentReply> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }

    public void setConsultantId(int consultantId) {
        this.consultantId = consultantId;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setDoctorTime(int doctorTime) {
        this.doctorTime = doctorTime;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setEvaluateTime(long evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setShowAllComment(boolean showAllComment) {
        this.showAllComment = showAllComment;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }
}
