/*
 * Models a consultation session entry and builds lists of them from a JSON array.
 * parseConsultSessionList walks the array and passes each element to parseConsultSession. That
 * method copies JSON keys onto fields through the setters. Two keys differ from field names:
 * "dateline" fills createTime and "headImg" fills avatar. Missing numbers become 0 and missing
 * strings become empty strings through the opt getters.
 */
package com.torlelio.customermobile.model.chat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultSession {
	/**
	 * 主键ID
	 */
	private int id;
	
	/**
	 * 记录创建时间
	 */
	private long createTime;
	
	/**
	 * 会话ID
	 */
	private int sessionId;
	
	/**
	 * 头像URL
	 */
	private String avatar;
	
	/**
	 * 咨询机构名称
	 */
	private String hospitalName;
	
	/**
	 * 职称
	 */
	private String title;
	
	/**
	 * 服务时间
	 */
	private int timeLimit;
	
	/**
	 * 服务结束时间
	 */
	private long endTime;
	
	/**
	 * 客户ID
	 */
	private int customerId;
	
	/**
	 * 客户名称
	 */
	private String customerName;
	
	/**
	 * 咨询师ID
	 */
	private int consultantId;
	
	/**
	 * 咨询师名称
	 */
	private String consultantName;
	
	/**
	 * 服务价格
	 */
	private int price;
	
	public void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return id;
	}
	
	public void setCreateTime(long createTime){
		this.createTime = createTime;
	}
	
	public long getCreateTime(){
		return createTime;
	}
	
	public void setSessionId(int sessionId){
		this.sessionId = sessionId;
	}
	
	public int getSessionId(){
		return sessionId;
	}
	
	public void setAvatar(String avatar){
		this.avatar = avatar;
	}
	
	public String getAvatar(){
		return avatar;
	}
	
	public void setHospitalName(String hospitalName){
		this.hospitalName = hospitalName;
	}
	
	public String getHospitalName(){
		return hospitalName;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setTimeLimit(int timeLimit){
		this.timeLimit = timeLimit;
	}
	
	public int getTimeLimit(){
		return timeLimit;
	}
	
	public void setEndTime(long endTime){
		this.endTime = endTime;
	}
	
	public long getEndTime(){
		return endTime;
	}
	
	public void setCustomerId(int customerId){
		this.customerId = customerId;
	}
	
	public int getCustomerId(){
		return customerId;
	}
	
	public void setCustomerName(String customerName){
		this.customerName = customerName;
	}
	
	public String getCustomerName(){
		return customerName;
	}
	
	public void setConsultantId(int consultantId){
		this.consultantId = consultantId;
	}
	
	public int getConsultantId(){
		return consultantId;
	}
	
	public void setConsultantName(String consultantName){
		this.consultantName = consultantName;
	}
	
	public String getConsultantName(){
		return consultantName;
	}
	
	public void setPrice(int price){
		this.price = price;
	}
	
	public int getPrice(){
		return price;
	}
	
	/**
	 * Returns an empty list, never null, when array is null or has no elements. The null test sits
	 * in the loop condition, so length() is never called on a null array. Result order follows
	 * array order, e.g. a three-element array gives three sessions at indexes 0 to 2.
	 */
	public static ArrayList<ConsultSession> parseConsultSessionList(JSONArray array){
		ArrayList<ConsultSession> consultSessionList = new ArrayList<ConsultSession>();
		for(int i = 0;array != null && i < array.length();i++){
			// parseConsultSession needs a non-null object, and optJSONObject returns null for an
			// element that is not a JSON object.
			consultSessionList.add(parseConsultSession(array.optJSONObject(i)));
		}
		return consultSessionList;
	}
	
	private static ConsultSession parseConsultSession(JSONObject object)
	{
		ConsultSession consultSession = new ConsultSession();
		consultSession.setId(object.optInt("id"));
		// createTime is taken from the "dateline" key, not "createTime"; optLong gives 0 when it
		// is missing.
		consultSession.setCreateTime(object.optLong("dateline"));
		consultSession.setSessionId(object.optInt("sessionId"));
		// The avatar URL comes from the "headImg" key; a missing key gives an empty string.
		consultSession.setAvatar(object.optString("headImg"));
		consultSession.setHospitalName(object.optString("hospitalName"));
		consultSession.setTitle(object.optString("title"));
		consultSession.setTimeLimit(object.optInt("timeLimit"));
		consultSession.setCustomerId(object.optInt("customerId"));
		consultSession.setCustomerName(object.optString("customerName"));
		consultSession.setConsultantId(object.optInt("consultantId"));
		consultSession.setConsultantName(object.optString("consultantName"));
		
		return consultSession;
	}
}
