/*
 * Holds one live-stream record read from JSON, with its push and pull addresses, its counts and
 * its begin time; it can be serialized. parseLive turns one object into a record. It treats a null
 * object as no record, and it falls back to videoRecordId when id is 0. parseLiveList applies
 * parseLive to each array element. The header flag and the videoRecordId field are not filled from
 * JSON and are left for callers to set.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Live implements Serializable{
	
	private static final long serialVersionUID = 4509642701106123728L;
	
	private int id;
	private int consultantId;
	private String consultantName;
	private String consultantDesc;
	
	private String theme;
	private String themeDesc;
	private long beginTime;
	private String pic;
	private int status;
	private int enable;
	/** 推流地址 */
	private String pushUrl;
	/** http协议拉流地址 */
	private String httpPullUrl;
	/** hls协议拉流地址 */
	private String hlsPullUrl;
	/** rtmp协议拉流地址 */
	private String rtmpPullUrl;
	private int numbers;
	private int loveCount;
	private int doctorId;
	/**
	 * 绑定医院id
	 */
	private int bindHospitalId;
	
	private int type;
	
	
	/**
	 * 直播背景地址
	 */
	private String bgPic;

	/**
	 * Not read by parseLive, so every parsed record starts as false; it changes only through
	 * setHeader.
	 */
	private boolean isHeader;
	
	/**
	 * Never set by parseLive, even when its JSON value supplied the id; a parsed record keeps 0
	 * here unless setVideoRecordId is called.
	 */
	private int videoRecordId;
	

	/**
	 * Returns null for a null object instead of throwing, so callers that get a result from here
	 * must check it.
	 */
	public static Live parseLive(JSONObject jsonObject){
		if (jsonObject==null) {
			return null;
		}
		Live live = new Live();
		// id 为 0 时改用 videoRecordId
		int id = jsonObject.optInt("id");
		// optInt gives 0 both for a missing id and for an explicit 0, so either case triggers the
		// fallback. With only videoRecordId 57 present the id becomes 57. With id 12 and
		// videoRecordId 57 the id stays 12. If both keys are absent the id stays 0.
		if (id==0) {
			id = jsonObject.optInt("videoRecordId");
		}
		live.setId(id);
		live.setConsultantId(jsonObject.optInt("consultantId"));
		live.setConsultantName(jsonObject.optString("consultantName"));
		live.setConsultantDesc(jsonObject.optString("consultantDesc"));
		live.setTheme(jsonObject.optString("theme"));
		live.setThemeDesc(jsonObject.optString("themeDesc"));
		live.setBeginTime(jsonObject.optLong("beginTime"));
		live.setPic(jsonObject.optString("pic"));
		live.setStatus(jsonObject.optInt("status"));
		live.setEnable(jsonObject.optInt("enable"));
		live.setPushUrl(jsonObject.optString("pushUrl"));
		live.setHttpPullUrl(jsonObject.optString("httpPullUrl"));
		live.setHlsPullUrl(jsonObject.optString("hlsPullUrl"));
		live.setRtmpPullUrl(jsonObject.optString("rtmpPullUrl"));
		live.setNumbers(jsonObject.optInt("numbers"));
		live.setLoveCount(jsonObject.optInt("loveCount"));
		live.setDoctorId(jsonObject.optInt("doctorId"));
		live.setBindHospitalId(jsonObject.optInt("bindHospitalId"));
		live.setType(jsonObject.optInt("type"));
		live.setBgPic(jsonObject.optString("bgPic"));
		
		return live;
		
	}
	
	/**
	 * Returns a new list, empty for a null array. optJSONObject yields null for an element that is
	 * not an object, and parseLive returns null for that, so the list can hold null entries at
	 * those positions and its size always equals the array length.
	 */
	public static List<Live> parseLiveList(JSONArray jsonArray){
		List<Live> liveList = new ArrayList<Live>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			liveList.add(parseLive(jsonObject));
		}
		
		return liveList;
	}
	
	
	public int getDoctorId() {
		return doctorId;
	}
	public int getId() {
		return id;
	}
	public int getConsultantId() {
		return consultantId;
	}
	public String getConsultantDesc() {
		return consultantDesc;
	}
	public String getConsultantName() {
		return consultantName;
	}
	public long getBeginTime() {
		return beginTime;
	}
	public String getBgPic() {
		return bgPic;
	}
	public int getBindHospitalId() {
		return bindHospitalId;
	}
	
	public int getEnable() {
		return enable;
	}
	public String getHlsPullUrl() {
		return hlsPullUrl;
	}
	public String getHttpPullUrl() {
		return httpPullUrl;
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
	
	public String getPushUrl() {
		return pushUrl;
	}
	
	public String getRtmpPullUrl() {
		return rtmpPullUrl;
	}
	public int getStatus() {
		return status;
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
	
	public boolean isHeader() {
		return isHeader;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	
	public void setBgPic(String bgPic) {
		this.bgPic = bgPic;
	}
	public void setBindHospitalId(int bindHospitalId) {
		this.bindHospitalId = bindHospitalId;
	}
	
	public void setConsultantDesc(String consultantDesc) {
		this.consultantDesc = consultantDesc;
	}
	public void setConsultantId(int consultantId) {
		this.consultantId = consultantId;
	}
	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}
	
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	
	public void setEnable(int enable) {
		this.enable = enable;
	}
	
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
	public void setHlsPullUrl(String hlsPullUrl) {
		this.hlsPullUrl = hlsPullUrl;
	}
	public void setHttpPullUrl(String httpPullUrl) {
		this.httpPullUrl = httpPullUrl;
	}
	public void setId(int id) {
		this.id = id;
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
	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}
	public void setRtmpPullUrl(String rtmpPullUrl) {
		this.rtmpPullUrl = rtmpPullUrl;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public void setThemeDesc(String themeDesc) {
		this.themeDesc = themeDesc;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public int getVideoRecordId() {
		return videoRecordId;
	}

	/**
	 * Independent of id: setting this later does not change the id chosen during parsing.
	 */
	public void setVideoRecordId(int videoRecordId) {
		this.videoRecordId = videoRecordId;
	}
	
}
