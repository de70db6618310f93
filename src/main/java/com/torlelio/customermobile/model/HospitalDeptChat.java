/*
 * Holds a department name with its link, built from the JSON keys "deptName" and "url", each
 * defaulting to an empty string when absent. parseDeptList maps array elements to instances in
 * order.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院科室的链接
 */
public class HospitalDeptChat implements Serializable {

	private static final long serialVersionUID = 2301621210102123728L;

	private String deptName;// 名称

	private String url;// 连接

	public static HospitalDeptChat parseDept(JSONObject json) {
		HospitalDeptChat obj = new HospitalDeptChat();
		obj.setDeptName(json.optString("deptName"));
		obj.setUrl(json.optString("url"));
		return obj;
	}

	/**
	 * Returns an empty list for a null or empty array.
	 */
	public static List<HospitalDeptChat> parseDeptList(JSONArray jsonArray) {
		List<HospitalDeptChat> list = new ArrayList<HospitalDeptChat>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseDept(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getUrl() {
		return url;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
