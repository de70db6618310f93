/*
 * Holds one expert's profile and builds it from server JSON. parseDutyExpertList walks an array
 * and hands each element to parseDutyExpert, which copies every field by key into a new instance.
 * No value is checked or derived. A missing key falls back to the org.json default: an empty
 * string for text, 0 for ints and NaN for price.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable with a fixed serialVersionUID, so serialized instances stay readable as long as the
 * field layout is unchanged.
 */
public class DutyExpert implements Serializable {
	//专家信息
	
	private static final long serialVersionUID = 4509642720306853728L;
	private int consultantId;   //专家ID
	private String name;        //专家姓名
	private String avatar;      //头像链接
	private String hospital;   //所在医院
	private String dept;       //科室
	private String title;      //职位
	private double price;	    //咨询费
	private String memo;       //专家简介
	private int duration;      //咨询时长
	private String arrangeId;
	private String headImg;

	/**
	 * Private, so outside code cannot change the ID; only parseDutyExpert sets it.
	 */
	private void setConsultantId(int ConsultantId){
		this.consultantId = ConsultantId;
	}
	
	public int getConsultantId(){
		return consultantId;
	}

	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public void setAvatar(String avatar){
		this.avatar=avatar;
	}
	
	public String getAvatar(){
		return avatar;
	}
	
	public void setHospital(String hospital){
		this.hospital=hospital;
	}
	
	public String getHospital(){
		return hospital;
	}
	
	public void setDept(String dept){
		this.dept=dept;
	}
	
	public String getDept(){
		return dept;
	}
	
	public void setTitle(String title){
		this.title=title;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setPrice(double price){
		this.price=price;
	}
	
	public double getPrice(){
		return price;
	}
	
	public void setMemo(String memo){
		this.memo=memo;
	}
	
	public String getMemo(){
		return memo;
	}
	
	public void setDuration(int duration){
		this.duration=duration;
	}
	
	public int getDuration(){
		return duration;
	}
	
	public void setArrangeId(String arrangeId){
		this.arrangeId=arrangeId;
	}
	
	public String getArrangeId(){
		return arrangeId;
	}
	
	public void setHeadImg(String headImg){
		this.headImg=headImg;
	}
	
	public String getHeadImg(){
		return headImg;
	}
	
	/**
	 * jsonArr must not be null, and each element is expected to be a JSON object. optJSONObject
	 * yields null for any other element, and parseDutyExpert would then fail on its first lookup.
	 * The list keeps the array's order, and an empty array gives an empty list.
	 */
	public static ArrayList<DutyExpert> parseDutyExpertList(JSONArray jsonArr)
	{
		ArrayList<DutyExpert> expertCalList = new ArrayList<DutyExpert>();
		for(int i=0;i<jsonArr.length();i++)
		{
			expertCalList.add(parseDutyExpert(jsonArr.optJSONObject(i)));
		}
		return expertCalList;
	}
	
	public static DutyExpert parseDutyExpert(JSONObject json)
	{
		DutyExpert dutyExpert = new DutyExpert();
		// The server's plain "id" key fills consultantId.
		dutyExpert.setConsultantId(json.optInt("id"));
		dutyExpert.setName(json.optString("name"));
		dutyExpert.setAvatar(json.optString("avatar"));
		dutyExpert.setHospital(json.optString("hospital"));
		dutyExpert.setDept(json.optString("dept"));
		dutyExpert.setTitle(json.optString("title"));
		// optDouble returns NaN, not zero, when "price" is absent or not numeric.
		dutyExpert.setPrice(json.optDouble("price"));
		dutyExpert.setMemo(json.optString("memo"));
		dutyExpert.setDuration(json.optInt("duration"));
		// arrangeId is kept as text even when the JSON holds a number; for example, 7 becomes "7".
		dutyExpert.setArrangeId(json.optString("arrangeId"));
		dutyExpert.setHeadImg(json.optString("headImg"));
		return dutyExpert;
	}
}
