/*
 * Represents one schedule slot of an expert and converts server JSON into it.
 * parseExpertCalendarList iterates the array and passes each element to parseExpertCalendar, which
 * fills a new instance key by key. Every field is the raw JSON value or the org.json fallback: an
 * empty string, 0, or NaN for price. Unlike the Serializable model classes, this type has no
 * serialVersionUID and cannot be serialized.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertCalendar {
	//专家行程
	private String arrangeId;
	private String date;        //日期+周几,格式:9月21-周一
	private long dateTime;    	//行程开始时间，以最早时间为准
	private int consultantId;   //医生ID
	private String consultantName;  //医生姓名
	private String startTime;  //开始时间,格式:10AM
	private String endTime;    //结束时间,格式:1PM
	private long timeLimit;    //行程开始时间
	private int visitCount;   //非蓝色（灰色）或红色的数量>0,可显示蓝色
	private int orderCount;   //未完成订单数>0, 可显示红色
	private double price;	   //咨询费
	private int duration;      //咨询时长
	
	public void setArrangeId(String arrangeId){
		this.arrangeId = arrangeId;
	}
	
	public String getArrangeId(){
		return arrangeId;
	}

	public void setDate(String date){
		this.date = date;
	}
	
	public String getDate(){
		return date;
	}
	
	public void setDateTime(long dateTime){
		this.dateTime = dateTime;
	}
	
	public long getDateTime(){
		return dateTime;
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
	
	public void setStartTime(String startTime){
		this.startTime = startTime;
	}
	
	public String getStartTime(){
		return startTime;
	}
	
	public void setEndTime(String endTime){
		this.endTime = endTime;
	}
	
	public String getEndTime(){
		return endTime;
	}
	
	public void setTimeLimit(long timeLimit){
		this.timeLimit = timeLimit;
	}
	
	public long getTimeLimit(){
		return timeLimit;
	}
	
	public void setVisitCount(int visitCount){
		this.visitCount = visitCount;
	}
	
	public int getVisitCount(){
		return visitCount;
	}
	
	public void setOrderCount(int orderCount){
		this.orderCount = orderCount;
	}
	
	public int getOrderCount(){
		return orderCount;
	}
	
	public void setPrice(double price){
		this.price=price;
	}
	
	public double getPrice(){
		return price;
	}
	
	public void setDuration(int duration){
		this.duration=duration;
	}
	
	public int getDuration(){
		return duration;
	}
	
	/**
	 * jsonArr must not be null and its elements should be JSON objects, because a non-object
	 * element reaches parseExpertCalendar as null. Output order matches input order, and an empty
	 * array gives an empty list.
	 */
	public static ArrayList<ExpertCalendar> parseExpertCalendarList(JSONArray jsonArr)
	{
		ArrayList<ExpertCalendar> expertCalList = new ArrayList<ExpertCalendar>();
		for(int i=0;i<jsonArr.length();i++)
		{
			expertCalList.add(parseExpertCalendar(jsonArr.optJSONObject(i)));
		}
		return expertCalList;
	}
	
	public static ExpertCalendar parseExpertCalendar(JSONObject json)
	{
		ExpertCalendar expertCal = new ExpertCalendar();
		// The slot's own "id" becomes arrangeId as a string. The expert is identified separately
		// by "consultantId".
		expertCal.setArrangeId(json.optString("id"));
		expertCal.setDate(json.optString("date"));
		// The key is all lowercase "datetime", unlike the field name. An absent key yields 0.
		expertCal.setDateTime(json.optLong("datetime"));
		expertCal.setConsultantId(json.optInt("consultantId"));
		expertCal.setConsultantName(json.optString("consultantName"));
		expertCal.setStartTime(json.optString("startTime"));
		expertCal.setEndTime(json.optString("endTime"));
		// Read as a long with 0 as default. Like dateTime, it is stored exactly as sent, with no
		// conversion or comparison.
		expertCal.setTimeLimit(json.optLong("timeLimit"));
		// Both counters default to 0 when the key is missing, which is the "not shown" side of the
		// thresholds noted at the fields.
		expertCal.setVisitCount(json.optInt("visitCount"));
		expertCal.setOrderCount(json.optInt("orderCount"));
		// NaN when "price" is absent, so code that formats or compares it must allow for that.
		expertCal.setPrice(json.optDouble("price"));
		expertCal.setDuration(json.optInt("duration"));
		return expertCal;
	}
	

}
