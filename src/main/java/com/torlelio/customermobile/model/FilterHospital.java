/*
 * Holds a city id, hospital id and hospital name parsed from JSON, one object at a time or a whole
 * array; absent keys become 0 or an empty string.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterHospital {
	private int cityId;
	private int hospitalId;
	private String hospitalName;

	public static FilterHospital parseFilterHospital(JSONObject json) {
		FilterHospital model = new FilterHospital();
		model.setCityId(json.optInt("cityId"));
		model.setHospitalId(json.optInt("hospitalId"));
		model.setHospitalName(json.optString("hospitalName"));
		return model;
	}
	/**
	 * Returns an empty list for a null array. Each element must be a JSON object, as a null from
	 * optJSONObject reaches parseFilterHospital unchecked.
	 */
	public static List<FilterHospital> parseFilterHospitalListFromSpecialTopic(JSONArray jsonArray) {
		List<FilterHospital> list = new ArrayList<FilterHospital>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseFilterHospital(jsonArray.optJSONObject(i)));
		}
		return list;
	}
	public int getCityId() {
		return cityId;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
}
