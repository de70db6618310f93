/*
 * Carries an expert's full profile, including address and deposit, and maps it from JSON.
 * parseExpertInfoList passes each array element to parseExpertInfo, which reads every field by key
 * and uses org.json defaults for anything missing. Price and deposit are doubles, so an absent
 * value reads as NaN rather than zero.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertInfo {
	//专家信息
	private int consultantId;         //专家ID
	private String name;             //专家姓名
	private String titleName;         //职称
	private String deptName;          //科室
	private String hospitalName;      //医院名称
	private String introduction;      //简介
	private String speciality;        //擅长
	private String address;           //地址
	private double price;	    	  //咨询费
	private double deposit;	    	  //押金
	private String headImg;
	
	public void setConsultantId(int ConsultantId){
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
	
	public void setTitleName(String titleName){
		this.titleName=titleName;
	}
	
	public String getTitleName(){
		return titleName;
	}
	
	public void setDeptName(String deptName){
		this.deptName=deptName;
	}
	
	public String getDeptName(){
		return deptName;
	}
	
	public void setHospitalName(String hospitalName){
		this.hospitalName=hospitalName;
	}
	
	public String getHospitalName(){
		return hospitalName;
	}
	
	public void setIntroduction(String introduction){
		this.introduction=introduction;
	}
	
	public String getIntroduction(){
		return introduction;
	}
	
	public void setSpeciality(String speciality){
		this.speciality=speciality;
	}
	
	public String getSpeciality(){
		return speciality;
	}
	
	public void setAddress(String address){
		this.address=address;
	}
	
	public String getAddress(){
		return address;
	}
	
	public void setPrice(double price){
		this.price=price;
	}
	
	public double getPrice(){
		return price;
	}
	
	public void setDeposit(double deposit){
		this.deposit=deposit;
	}
	
	public double getDeposit(){
		return deposit;
	}
	
	public void setHeadImg(String headImg){
		this.headImg=headImg;
	}
	
	public String getHeadImg(){
		return headImg;
	}
	
	/**
	 * jsonArr must not be null. Each element is expected to be a JSON object, since a non-object
	 * element reaches parseExpertInfo as null. Order and size match the input array.
	 */
	public static ArrayList<ExpertInfo> parseExpertInfoList(JSONArray jsonArr)
	{
		ArrayList<ExpertInfo> expertInfoList = new ArrayList<ExpertInfo>();
		for(int i=0;i<jsonArr.length();i++)
		{
			expertInfoList.add(parseExpertInfo(jsonArr.optJSONObject(i)));
		}
		return expertInfoList;
	}
	
	public static ExpertInfo parseExpertInfo(JSONObject json)
	{
		ExpertInfo expertInfo = new ExpertInfo();
		// As in the other expert models, the server's "id" key fills consultantId.
		expertInfo.setConsultantId(json.optInt("id"));
		expertInfo.setName(json.optString("name"));
		expertInfo.setTitleName(json.optString("titleName"));
		expertInfo.setDeptName(json.optString("deptName"));
		expertInfo.setHospitalName(json.optString("hospitalName"));
		expertInfo.setIntroduction(json.optString("introduction"));
		expertInfo.setSpeciality(json.optString("speciality"));
		expertInfo.setAddress(json.optString("address"));
		// Both money values use optDouble. A numeric string such as "30" still parses to 30.0,
		// while a missing or non-numeric value gives NaN.
		expertInfo.setPrice(json.optDouble("price"));
		expertInfo.setDeposit(json.optDouble("deposit"));
		// An absent "headImg" gives an empty string, not null.
		expertInfo.setHeadImg(json.optString("headImg"));
		return expertInfo;
	}
}
