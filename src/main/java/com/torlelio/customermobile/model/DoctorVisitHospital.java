/*
 * Describes one hospital where a doctor sees patients, with prices, ratings, location and visit
 * schedule, parsed from server JSON by parseDoctorVisitHospital and parseDoctorVisitHospitalList.
 * Several numeric-looking values are kept as strings and others as numbers, so callers must use
 * the type each getter returns. The two schedule lists and the selection flag are not set by the
 * parsers; they are filled later through setters. The class is Serializable, which also requires
 * whatever the list fields hold to be serializable.
 */
package com.torlelio.customermobile.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorVisitHospital implements Serializable {

	/**
	 * Serialized instances stay readable only while this value matches; changing it makes earlier
	 * serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4101642022404853728L;

	/**
	 * A list of lists of AccessVisitDate, set only through its setter. Java serialization of this
	 * object fails with NotSerializableException unless AccessVisitDate is serializable.
	 */
	private ArrayList<ArrayList<AccessVisitDate>> accessVisitDateList;

	/**
	 * Flat counterpart to accessVisitDateList, also set only by its setter. Because it is typed as
	 * List, the runtime list class must itself be serializable.
	 */
	private List<AccessVisitDate> accessVisitDateListV2;

	private String averagePrice;
	private String canOrderDate;
	private String coordinate;
	private String honorCertification;
	private String hospitalAddress;
	private int hospitalId;
	private String isMedicare;
	/**
	 * Read with optInt, so a fractional value such as 99.9 is truncated to 99.
	 */
	private int leaguerPrice;
	private String monthVisitVolume;
	private String name;
	private int orderCount;
	private double originalPrice;
	private double price;
	private String reputation;
	private boolean isLocalHospital;

	private boolean isExternalData;
	/**
	 * UI selection state with no JSON source; it is false on every parsed instance until
	 * setSelected is called.
	 */
	private boolean isSelected;
	private int returnVisitDiscount;

	public static DoctorVisitHospital parseDoctorVisitHospital(JSONObject json) {
		DoctorVisitHospital model = new DoctorVisitHospital();
		model.setAveragePrice(json.optString("averagePrice"));
		model.setMonthVisitVolume(json.optString("monthVisitVolume"));
		model.setHonorCertification(json.optString("honorCertification"));
		model.setPrice(json.optDouble("price"));
		// An absent or empty "originalPrice" yields 0 instead of the NaN optDouble would give: an
		// absent key gives 0, and "128.5" gives 128.5. Price has no such guard, so an absent
		// "price" stays NaN.
		String originalPrice=json.optString("originalPrice");
		model.setOriginalPrice(TextUtils.isEmpty(originalPrice)?0:json.optDouble("originalPrice"));
		model.setReputation(json.optString("reputation"));
		model.setOrderCount(json.optInt("orderCount"));
		model.setName(json.optString("name"));//医院名字
		model.setHospitalId(json.optInt("hospitalId"));//医院的id
		model.setIsMedicare(json.optString("isMedicare"));//是否可以报销
		model.setCanOrderDate(json.optString("canOrderDate"));
		model.setLocalHospital(json.optBoolean("isLocalHospital"));//是否在本地
		model.setLeaguerPrice(json.optInt("leaguerPrice"));
		// True only when optInt yields 1; an absent key or any other number gives false.
		model.setExternalData(json.optInt("externalData") == 1);
		// The server key is "address" while the field is hospitalAddress.
		model.setHospitalAddress(json.optString("address"));
		model.setCoordinate(json.optString("coordinate"));
		model.setReturnVisitDiscount(json.optInt("returnVisitDiscount"));
		return model;
	}

	/**
	 * A null array gives an empty list. Each element must be a JSON object, because
	 * parseDoctorVisitHospital dereferences what optJSONObject returns.
	 */
	public static List<DoctorVisitHospital> parseDoctorVisitHospitalList(JSONArray jsonArray) {
		List<DoctorVisitHospital> list = new ArrayList<DoctorVisitHospital>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseDoctorVisitHospital(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	public ArrayList<ArrayList<AccessVisitDate>> getAccessVisitDateList() {
		return this.accessVisitDateList;
	}

	public List<AccessVisitDate> getAccessVisitDateListV2() {
		return this.accessVisitDateListV2;
	}

	public String getAveragePrice() {
		return this.averagePrice;
	}

	public String getCanOrderDate() {
		return this.canOrderDate;
	}

	public String getCoordinate() {
		return this.coordinate;
	}

	public String getHonorCertification() {
		return this.honorCertification;
	}

	public String getHospitalAddress() {
		return this.hospitalAddress;
	}

	public int getHospitalId() {
		return this.hospitalId;
	}

	public String getIsMedicare() {
		return this.isMedicare;
	}

	public int getLeaguerPrice() {
		return this.leaguerPrice;
	}

	public String getMonthVisitVolume() {
		return this.monthVisitVolume;
	}

	public String getName() {
		return this.name;
	}

	public int getOrderCount() {
		return this.orderCount;
	}

	public double getOriginalPrice() {
		return this.originalPrice;
	}

	public double getPrice() {
		return this.price;
	}

	public String getReputation() {
		return this.reputation;
	}

	public int getReturnVisitDiscount() {
		return this.returnVisitDiscount;
	}

	public boolean isExternalData() {
		return this.isExternalData;
	}

	public boolean isLocalHospital() {
		return this.isLocalHospital;
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	public void setAccessVisitDateList(
			ArrayList<ArrayList<AccessVisitDate>> accessVisitDateList) {
		this.accessVisitDateList = accessVisitDateList;
	}

	public void setAccessVisitDateListV2(
			List<AccessVisitDate> accessVisitDateListV2) {
		this.accessVisitDateListV2 = accessVisitDateListV2;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public void setCanOrderDate(String canOrderDate) {
		this.canOrderDate = canOrderDate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setExternalData(boolean isExternalData) {
		this.isExternalData = isExternalData;
	}

	public void setHonorCertification(String honorCertification) {
		this.honorCertification = honorCertification;
	}

	public void setHospitalAddress(String hospitalAddress) {
		this.hospitalAddress = hospitalAddress;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setIsMedicare(String isMedicare) {
		this.isMedicare = isMedicare;
	}

	public void setLeaguerPrice(int leaguerPrice) {
		this.leaguerPrice = leaguerPrice;
	}

	public void setLocalHospital(boolean isLocalHospital) {
		this.isLocalHospital = isLocalHospital;
	}

	public void setMonthVisitVolume(String monthVisitVolume) {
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

	public void setReturnVisitDiscount(int returnVisitDiscount) {
		this.returnVisitDiscount = returnVisitDiscount;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
