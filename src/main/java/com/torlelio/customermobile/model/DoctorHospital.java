/*
 * Maps a hospital entry from server JSON to a plain record of prices, location, department and
 * rating fields, one object at a time or a whole array through parseDoctorHospitalList. The only
 * logic is choosing the hospital id from either of two keys. Every other field is copied from its
 * matching key with the org.json opt getters, so absent keys never throw.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorHospital {
	private String address;
	private double averagePrice;//平均价格
	private String canOrderDate;
	private String coordinate;
	private String deptName;
	/**
	 * Kept as the server's text, not a number, so no unit conversion happens here.
	 */
	private String distance;//距离
	private int honorCertification;
	private int hospitalId;
	/**
	 * Stored as the integer from "isMedicare"; the parser gives it no boolean meaning.
	 */
	private int isMedicare;
	private boolean isLocalHospital;//是否在本地
	private double leaguerPrice;
	private int monthVisitVolume;
	private String name;
	private int orderCount;
	private double originalPrice;//原始价格
	private double price;//价格
	private String reputation;

	/**
	 * Expects a non-null object; absent string keys become empty strings and absent int keys 0.
	 */
	public static DoctorHospital parseDoctorHospital(JSONObject json) {
		DoctorHospital model = new DoctorHospital();
		model.setDeptName(json.optString("deptName"));
		model.setHonorCertification(json.optInt("honorCertification"));
		model.setMonthVisitVolume(json.optInt("monthVisitVolume"));
		model.setCoordinate(json.optString("coordinate"));
		// Payloads can carry the id under "hospitalId" or under "id". A value of 0, which is also
		// what optInt returns for an absent key, falls back to "id": {"id":12} gives 12,
		// {"hospitalId":7,"id":12} gives 7, and an object with neither gives 0.
		int hostpitalId = json.optInt("hospitalId");
		if(hostpitalId==0){
		   model.setHospitalId(json.optInt("id"));
		}else{
		   model.setHospitalId(hostpitalId);
		}
		// optDouble returns NaN, not 0, for an absent or non-numeric key, so leaguerPrice,
		// averagePrice, price and originalPrice can hold NaN, and a caller formatting or adding
		// them sees NaN.
		model.setLeaguerPrice(json.optDouble("leaguerPrice"));
		model.setCanOrderDate(json.optString("canOrderDate"));
		model.setDistance(json.optString("distance"));//距离
		model.setAveragePrice(json.optDouble("averagePrice"));
		model.setPrice(json.optDouble("price"));
		model.setOriginalPrice(json.optDouble("originalPrice"));
		model.setAddress(json.optString("address"));
		model.setLocalHospital(json.optBoolean("isLocalHospital"));
		model.setName(json.optString("name"));
		model.setReputation(json.optString("reputation"));
		model.setIsMedicare(json.optInt("isMedicare"));
		model.setOrderCount(json.optInt("orderCount"));
		return model;
	}

	/**
	 * Returns an empty list for a null array. Every element must be a JSON object, since
	 * optJSONObject yields null otherwise and parseDoctorHospital reads from it directly.
	 */
	public static List<DoctorHospital> parseDoctorHospitalList(JSONArray jsonArray) {
		List<DoctorHospital> list = new ArrayList<DoctorHospital>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseDoctorHospital(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	public String getAddress() {
		return address;
	}

	public double getAveragePrice() {
		return averagePrice;
	}

	public String getCanOrderDate() {
		return canOrderDate;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDistance() {
		return distance;
	}

	public int getHonorCertification() {
		return honorCertification;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public int getIsMedicare() {
		return isMedicare;
	}

	public double getLeaguerPrice() {
		return leaguerPrice;
	}

	public int getMonthVisitVolume() {
		return monthVisitVolume;
	}

	public String getName() {
		return name;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public double getPrice() {
		return price;
	}

	public String getReputation() {
		return reputation;
	}

	public boolean isLocalHospital() {
		return isLocalHospital;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}

	public void setCanOrderDate(String canOrderDate) {
		this.canOrderDate = canOrderDate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setHonorCertification(int honorCertification) {
		this.honorCertification = honorCertification;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setIsMedicare(int isMedicare) {
		this.isMedicare = isMedicare;
	}

	public void setLeaguerPrice(double leaguerPrice) {
		this.leaguerPrice = leaguerPrice;
	}

	public void setLocalHospital(boolean isLocalHospital) {
		this.isLocalHospital = isLocalHospital;
	}

	public void setMonthVisitVolume(int monthVisitVolume) {
		this.monthVisitVolume = monthVisitVolume;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setReputation(String reputation) {
		this.reputation = reputation;
	}

}
