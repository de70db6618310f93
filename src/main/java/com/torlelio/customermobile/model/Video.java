/*
 * Holds one video's details parsed from a JSON object by parseVideo: its playback and download
 * links, file size, counts, and a nested list of recommended videos built by
 * RecommendVideo.parseRecommendVideoList. Several fields come from keys whose names differ from
 * the field names, so sdUrl, for example, is read from "sdMp4Url".
 */
package com.torlelio.customermobile.model;

import java.util.List;

import org.json.JSONObject;

public class Video {
	private int consultantId;
	/**
	 * Read from the "downloadSdMp4Url" key; it is an empty string when the key is absent.
	 */
	private String downloadSdUrl;
	/**
	 * An int here, while RecommendVideo keeps its duration as a string.
	 */
	private int duration;
	private int loveCount;
	private int numbers;
	private String pic;
	private List<RecommendVideo> recommendVideoList;

	/**
	 * Read from the "sdMp4Size" key with optLong; it is 0 when the key is absent.
	 */
	private long sdSize;
	private String sdUrl;
	private String theme;
	private String themeDesc;
	private long updateTime;

	/**
	 * videoObj must be non-null; every key is optional and falls back to 0 or an empty string.
	 */
	public static Video parseVideo(JSONObject videoObj) {
		Video result = new Video();

		result.setDuration(videoObj.optInt("duration"));
		result.setUpdateTime(videoObj.optLong("updateTime"));
		result.setTheme(videoObj.optString("theme"));
		result.setThemeDesc(videoObj.optString("themeDesc"));
		result.setPic(videoObj.optString("pic"));
		result.setSdSize(videoObj.optLong("sdMp4Size"));
		result.setSdUrl(videoObj.optString("sdMp4Url"));
		result.setDownloadSdUrl(videoObj.optString("downloadSdMp4Url"));
		result.setNumbers(videoObj.optInt("numbers"));
		result.setLoveCount(videoObj.optInt("loveCount"));
		result.setConsultantId(videoObj.optInt("consultantId"));

		// The nested list is never null, because a missing "recommendVideoList" makes the list
		// parser return an empty list.
		result.setRecommendVideoList(RecommendVideo.parseRecommendVideoList(videoObj.optJSONArray("recommendVideoList")));

		return result;
	}

	public int getConsultantId() {
		return consultantId;
	}

	public String getDownloadSdUrl() {
		return downloadSdUrl;
	}

	public int getDuration() {
		return duration;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public int getNumbers() {
		return numbers;
	}

	public String getPic() {
		return pic;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show in this object.
	 */
	public List<RecommendVideo> getRecommendVideoList() {
		return recommendVideoList;
	}

	public long getSdSize() {
		return sdSize;
	}

	public String getSdUrl() {
		return sdUrl;
	}

	public String getTheme() {
		return theme;
	}

	public String getThemeDesc() {
		return themeDesc;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setConsultantId(int consultantId) {
		this.consultantId = consultantId;
	}

	public void setDownloadSdUrl(String downloadSdUrl) {
		this.downloadSdUrl = downloadSdUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setRecommendVideoList(List<RecommendVideo> recommendVideoList) {
		this.recommendVideoList = recommendVideoList;
	}

	public void setSdSize(long sdSize) {
		this.sdSize = sdSize;
	}

	public void setSdUrl(String sdUrl) {
		this.sdUrl = sdUrl;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setThemeDesc(String themeDesc) {
		this.themeDesc = themeDesc;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
