/*
 * Describes one recommended video parsed from JSON, and is the element type of the recommendation
 * list that Video builds. It implements Serializable, and all its fields are primitives or
 * strings. Its id can come from either of two keys, and the list parser returns an empty list for
 * a null array.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendVideo implements Serializable{
	private String consultantName;
	private int doctorId;
	
	/**
	 * Kept as text here, while Video reads its own duration as an int.
	 */
	private String duration;
	private int numbers;
	private String pic;
	
	/**
	 * Filled from "recommendVideoId", or from "videoRecordId" when the first read gives 0.
	 */
	private int recommendVideoId;
	private String theme;
	private String themeDesc;
	private int type;
	
	public static RecommendVideo parseRecommendVideo(JSONObject recommendVideoObj){
		RecommendVideo result = new RecommendVideo();
		
		result.setRecommendVideoId(recommendVideoObj.optInt("recommendVideoId"));
		// A missing key and an explicit 0 both give 0, so either one triggers the fallback:
		// {"videoRecordId":12} gives 12, {"recommendVideoId":7,"videoRecordId":12} keeps 7, and
		// the id stays 0 if both keys are absent.
		if (0 == result.getRecommendVideoId()) {
			result.setRecommendVideoId(recommendVideoObj.optInt("videoRecordId"));
		}
		
		result.setType(recommendVideoObj.optInt("type"));
		result.setConsultantName(recommendVideoObj.optString("consultantName"));
		result.setTheme(recommendVideoObj.optString("theme"));
		result.setPic(recommendVideoObj.optString("pic"));
		result.setNumbers(recommendVideoObj.optInt("numbers"));
		result.setThemeDesc(recommendVideoObj.optString("themeDesc"));
		result.setDoctorId(recommendVideoObj.optInt("doctorId"));
		result.setDuration(recommendVideoObj.optString("duration"));
		
		return result;
	}
	
	public static List<RecommendVideo> parseRecommendVideoList(JSONArray recommendVideoArray){
		List<RecommendVideo> result = new ArrayList<RecommendVideo>();
		
		// The null test in the loop condition means a null array gives an empty list.
		for (int i = 0; null != recommendVideoArray && i < recommendVideoArray.length(); i++) {
			JSONObject tempRecommendVideoObj = recommendVideoArray.optJSONObject(i);
			result.add(parseRecommendVideo(tempRecommendVideoObj));
		}
		
		return result;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public String getDuration() {
		return duration;
	}

	public int getNumbers() {
		return numbers;
	}

	public String getPic() {
		return pic;
	}

	public int getRecommendVideoId() {
		return recommendVideoId;
	}

	public String getTheme() {
		return theme;
	}

	public String getThemeDesc() {
		return themeDesc;
	}

	public int getType() {
		return type;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setRecommendVideoId(int recommendVideoId) {
		this.recommendVideoId = recommendVideoId;
	}

	/**
	 * Private, unlike the other setters, so outside code cannot change theme; only
	 * parseRecommendVideo sets it.
	 */
	private void setTheme(String theme) {
		this.theme = theme;
	}

	public void setThemeDesc(String themeDesc) {
		this.themeDesc = themeDesc;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
