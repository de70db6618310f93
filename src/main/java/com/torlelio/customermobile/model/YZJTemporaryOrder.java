/*
 * Carries one serializable order record with hospital, department, patient, phone, type, status,
 * description and remark fields. parseOrder is the only builder shown, and it fills every field
 * through its setter from a JSON object.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;

import org.json.JSONObject;

public class YZJTemporaryOrder implements Serializable{
	/**
	 * Fixed serialization version id; changing it makes instances serialized with the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 2393018212406823728L;

	private int id;
	private int customerId;
	private long createTime;
	private String hospitalName;
	private String patientName;
	private String phone;
	private int type;
	private int status;
	private String diseaseDesc;
	private String remark;
	private String deptName;
	
	
	public void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return id;
	}
	
	public void setCustomerId(int customerId){
		this.customerId = customerId;
	}
	
	public int getCustomerId(){
		return customerId;
	}
	
	public void setCreateTime(long createTime){
		this.createTime = createTime;
	}
	
	public long getCreateTime(){
		return createTime;
	}
	
	public void setHospitalName(String hospitalName){
		this.hospitalName = hospitalName;
	}
	
	public String getHospitalName(){
		return hospitalName;
	}

	public void setPatientName(String patientName){
		this.patientName = patientName;
	}
	
	public String getPatientName(){
		return patientName;
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public String getPhone(){
		return phone;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public int getType(){
		return type;
	}
	
	public void setStatus(int status){
		this.status  = status;
	}
	
	public int getStatus(){
		return status;
	}
	
	public void setDiseaseDesc(String diseaseDesc){
		this.diseaseDesc = diseaseDesc;
	}
	
	public String getDiseaseDesc(){
		return diseaseDesc;
	}
	
	public void setRemark(String remark){
		this.remark = remark;
	}
	
	public String getRemark(){
		return remark;
	}

	public void setDeptName(String deptName){
		this.deptName = deptName;
	}
	
	public String getDeptName(){
		return deptName;
	}
	
	/**
	 * Always returns a new instance and never returns null. A null object yields an order whose
	 * ints are 0 and whose strings are null. A present object fills each field through optInt,
	 * optLong or optString, so a missing key gives 0 or an empty string rather than null.
	 */
	public static YZJTemporaryOrder parseOrder(JSONObject object){
		YZJTemporaryOrder order = new YZJTemporaryOrder();
		if(object != null){
			order.setId(object.optInt("id"));
			order.setCustomerId(object.optInt("customerId"));
			// createTime is read with optLong so values beyond the int range are kept; a missing
			// key gives 0.
			order.setCreateTime(object.optLong("createTime"));
			order.setHospitalName(object.optString("hospitalName"));
			// deptName is set here among the other strings; the order of these setters does not
			// matter because each reads its own key.
			order.setDeptName(object.optString("deptName"));
			order.setPatientName(object.optString("patientName"));
			order.setPhone(object.optString("phone"));
			order.setType(object.optInt("type"));
			order.setStatus(object.optInt("status"));
			order.setDiseaseDesc(object.optString("diseaseDesc"));
			order.setRemark(object.optString("remark"));
		}
		
		return order;
	}
}
