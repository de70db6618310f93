/*
 * Builds doctor summary records straight from a JSON array, with the per-element parsing written
 * inline in parseDoctorItemList rather than in a separate single-object parser. Each record holds
 * name, hospital, department, title, speciality, avatar and two prices.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorItem {
	private String avatar;
	private String canOrderDate;
	/**
	 * Not filled by parseDoctorItemList. The JSON key "dept" is stored through setDeptName
	 * instead, so parsed items report the department from getDeptName and return null from
	 * getDept.
	 */
	private String dept;
	private String deptName;
	private String hospitalName;
	private int id;
	private double originalPrice;//原始价格
	private double price;
	private String realName;
	private String speciality;
	private String title;

	/**
	 * A null array gives an empty list. Each element has to be an object, because data comes from
	 * optJSONObject, which returns null for other values, and is used without a check.
	 */
	public static List<DoctorItem> parseDoctorItemList(JSONArray jsonArray) {
		List<DoctorItem> list = new ArrayList<DoctorItem>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject data = jsonArray.optJSONObject(i);
			DoctorItem item = new DoctorItem();
			item.setId(data.optInt("id"));
			item.setRealName(data.optString("realName"));
			item.setHospitalName(data.optString("hospitalName"));
			item.setDeptName(data.optString("dept"));
			item.setTitle(data.optString("title"));
			item.setSpeciality(data.optString("speciality"));//擅长
			item.setCanOrderDate(data.optString("canOrderDate"));
			item.setAvatar(data.optString("avatar"));//图像
			// Absent prices come back as NaN from optDouble, unlike the int and string keys, which
			// default to 0 and an empty string.
			item.setPrice(data.optDouble("price"));
			item.setOriginalPrice(data.optDouble("originalPrice"));
			list.add(item);
		}
		return list;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCanOrderDate() {
		return canOrderDate;
	}

	public String getDept() {
		return dept;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public int getId() {
		return id;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public double getPrice() {
		return price;
	}

	public String getRealName() {
		return realName;
	}

	public String getSpeciality() {
		return speciality;
	}

	public String getTitle() {
		return title;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCanOrderDate(String canOrderDate) {
		this.canOrderDate = canOrderDate;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
