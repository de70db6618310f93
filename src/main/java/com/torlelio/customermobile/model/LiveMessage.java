/*
 * Holds one message posted under a live video record, read from JSON by parseLiveMessage or from
 * an array by parseLiveMessageList; it does not implement Serializable.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMessage {
	private int id;
	/**
	 * Filled from the JSON key liveVideoRecordId; this number is the only link the message keeps
	 * to its record.
	 */
	private int liveVideoRecordId;
	private int customerId;
	private String mobile;
	 /** 创建时间 */
    private long createTime;
    /** 留言内容 */
    private String message;
    
    /**
     * Expects a non-null object. A missing numeric key becomes 0 and a missing string key becomes
     * an empty string, so createTime is 0 when it is absent.
     */
    public static LiveMessage parseLiveMessage(JSONObject jsonObject){
    	LiveMessage liveMessage = new LiveMessage();
    	liveMessage.setId(jsonObject.optInt("id"));
    	liveMessage.setLiveVideoRecordId(jsonObject.optInt("liveVideoRecordId"));
    	liveMessage.setCustomerId(jsonObject.optInt("customerId"));
    	liveMessage.setMobile(jsonObject.optString("mobile"));
    	liveMessage.setCreateTime(jsonObject.optLong("createTime"));
    	liveMessage.setMessage(jsonObject.optString("message"));
    	
    	
    	return liveMessage;
    }
    
    /**
     * Returns a new list in array order, which is empty when the array is null or has no elements.
     */
    public static List<LiveMessage> parseLiveMessageList(JSONArray jsonArray){
    	List<LiveMessage> liveMessageList =new ArrayList<LiveMessage>();
    	for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			liveMessageList.add(parseLiveMessage(jsonObject));
		}
    	
    	return liveMessageList;
    }
    
	public long getCreateTime() {
		return createTime;
	}
	public int getCustomerId() {
		return customerId;
	}
	public int getId() {
		return id;
	}
	public int getLiveVideoRecordId() {
		return liveVideoRecordId;
	}
	public String getMessage() {
		return message;
	}
	public String getMobile() {
		return mobile;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLiveVideoRecordId(int liveVideoRecordId) {
		this.liveVideoRecordId = liveVideoRecordId;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
    

}
