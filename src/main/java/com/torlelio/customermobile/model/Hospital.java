/*
 * Holds one hospital record and builds it from server JSON through three static factories, each
 * reading a different key set. parseDoctorCoopHospital copies plain keys one to one. parseHospital
 * falls back to an alternate key whenever the preferred one gives a default value.
 * parseHospitalBanner reads only id, name, image and jump type. Each list parser walks a JSONArray
 * in order, hands every element to its matching single parser, and returns an empty list for a
 * null array; absent keys leave ints at 0, strings empty and doubles NaN.
 */
package com.torlelio.customermobile.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Hospital implements Serializable {

	/**
	 * Fixed stream version; changing it makes Hospital objects serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 4012642702432853728L;

	/**
	 * Filled from "id", or in parseHospital from "hospitalId" when "id" is missing or 0, so 0 here
	 * means neither key gave a usable value.
	 */
	private int hospitalId;

	private String name;

	private String address;

	/**
	 * Holds the "avatar" value, except from parseHospitalBanner, which stores the "images" value
	 * here instead.
	 */
	private String avatar;

	// 经纬度
	private String coordinate;
	// 好评率
	private double reputation;
	// 定单量
	private int orderCount;
	// 距离
	private String distance;
	// 所在城市ID
	private int cityId;

	// 标签
	private String brandDeptTag;

	// 是否是医保定点
	private int isMedicare;
	// 是否是荣誉认证
	private int honorCertification;
	// 是否是高档医院
	private int upmarket;

	/**
	 * Set only by parseHospital; the other factories leave it null.
	 */
	private String upmarketImage;

	// 是否是热销
	private int hot;

	// 热销话语
	private String hotComment;

	/**
	 * Set only by parseHospital, from "specialDept" or, when that is empty, from "specialDepts";
	 * otherwise null.
	 */
	private String specialDept;

	// 首页跳转类型，缺省时取 type
	private int type;

	// 执照
	private String qualification;


	public String getHotComment() {
		return hotComment;
	}

	public void setHotComment(String hotComment) {
		this.hotComment = hotComment;
	}

	/**
	 * Reads each field from its same-named key with no fallbacks, so a payload keyed "hospitalId"
	 * or "hospitalName" gives id 0 and an empty name. cityId, upmarketImage, hotComment,
	 * specialDept, type and qualification are not read and keep their defaults.
	 */
	public static Hospital parseDoctorCoopHospital(JSONObject json) {
		Hospital obj = new Hospital();
		obj.setHospitalId(json.optInt("id"));
		obj.setName(json.optString("name"));
		obj.setAvatar(json.optString("avatar"));
		obj.setAddress(json.optString("address"));
		obj.setCoordinate(json.optString("coordinate"));
		// optDouble gives NaN, not 0, when "reputation" is missing or not numeric.
		obj.setReputation(json.optDouble("reputation"));
		obj.setOrderCount(json.optInt("orderCount"));
		obj.setDistance(json.optString("distance"));
		obj.setBrandDeptTag(json.optString("brandDeptTag"));

		obj.setIsMedicare(json.optInt("isMedicare"));
		obj.setHonorCertification(json.optInt("honorCertification"));
		obj.setUpmarket(json.optInt("upmarket"));
		obj.setHot(json.optInt("hot"));
		return obj;
	}

	/**
	 * Element order is kept; a null or empty array gives an empty list, never null.
	 */
	public static List<Hospital> parseDoctorCoopHospitalList(JSONArray jsonArray) {
		List<Hospital> list = new ArrayList<Hospital>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseDoctorCoopHospital(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * For id, name, specialDept and type, the preferred key wins unless it yields the default, in
	 * which case the alternate key is read.
	 */
	public static Hospital parseHospital(JSONObject json) {
		Hospital obj = new Hospital();

		int id = json.optInt("id");
		// Example: {"hospitalId": 7} gives optInt("id") = 0, so 7 is used; {"id": 3, "hospitalId":
		// 7} gives 3. A real id of 0 cannot be told apart from a missing one.
		obj.setHospitalId(id == 0 ? json.optInt("hospitalId") : id);

		String name = json.optString("name");
		// A missing "name" comes back from optString as "", which TextUtils.isEmpty catches, so
		// "hospitalName" is used instead.
		obj.setName(TextUtils.isEmpty(name) ? json.optString("hospitalName") : name);

		obj.setAddress(json.optString("address"));
		obj.setAvatar(json.optString("avatar"));
		obj.setUpmarketImage(json.optString("upmarketImage"));
		obj.setCoordinate(json.optString("coordinate"));
		obj.setDistance(json.optString("distance"));
		obj.setCityId(json.optInt("cityId"));
		obj.setReputation(json.optDouble("reputation"));
		obj.setOrderCount(json.optInt("orderCount"));
		obj.setIsMedicare(json.optInt("isMedicare"));
		obj.setHonorCertification(json.optInt("honorCertification"));
		obj.setUpmarket(json.optInt("upmarket"));
		obj.setHot(json.optInt("hot"));

		String special = json.optString("specialDept");
		// Same fallback as the name: "specialDepts" is read only when "specialDept" is empty.
		obj.setSpecialDept(TextUtils.isEmpty(special) ? json.optString("specialDepts") : special);

		int homeType = json.optInt("homePageType");
		// homePageType takes priority; "type" is used only when homePageType is 0 or absent, so a
		// homePageType of 0 never overrides a non-zero type.
		obj.setType(homeType == 0 ? json.optInt("type") : homeType);

		obj.setQualification(json.optString("qualification"));
		obj.setHotComment(json.optString("hotComment"));
		return obj;
	}

	/**
	 * 解析 ，图片加跳转
	 */
	public static Hospital parseHospitalBanner(JSONObject json) {
		// Builds a banner entry from id, name, image and jump type only; every other field keeps
		// its default.
		Hospital obj = new Hospital();
		// Unlike parseHospital there is no fallback: only the "hospitalId" and "hospitalName" keys
		// are read.
		obj.setHospitalId(json.optInt("hospitalId"));
		obj.setName(json.optString("hospitalName"));

		obj.setAvatar(json.optString("images"));

		// Same homePageType-over-type rule as parseHospital, written as an if/else.
		int type = json.optInt("homePageType");
		if (type == 0) {
			obj.setType(json.optInt("type"));
		} else {
			obj.setType(type);
		}

		return obj;
	}

	/**
	 * Each element goes through parseHospitalBanner, so only the banner fields are filled.
	 */
	public static List<Hospital> parseHospitalBannerList(JSONArray jsonArray) {
		List<Hospital> list = new ArrayList<Hospital>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseHospitalBanner(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * Each element goes through parseHospital, so the id, name, specialDept and type fallbacks
	 * apply per element.
	 */
	public static List<Hospital> parseHospitalList(JSONArray jsonArray) {
		List<Hospital> list = new ArrayList<Hospital>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseHospital(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	public String getAddress() {
		return address;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBrandDeptTag() {
		return brandDeptTag;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCoordinate() {
		return coordinate;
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

	public int getHot() {
		return hot;
	}

	public int getIsMedicare() {
		return isMedicare;
	}

	public String getName() {
		return name;
	}

	public int getOrderCount() {
		return orderCount;
	}

	/**
	 * May be NaN when the source JSON had no numeric "reputation".
	 */
	public double getReputation() {
		return reputation;
	}

	public String getSpecialDept() {
		return this.specialDept;
	}

	/**
	 * Only parseHospital and parseHospitalBanner set this, so hospitals from
	 * parseDoctorCoopHospital report 0.
	 */
	public int getType() {
		return type;
	}

	public int getUpmarket() {
		return upmarket;
	}

	public String getUpmarketImage() {
		return upmarketImage;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBrandDeptTag(String brandDeptTag) {
		this.brandDeptTag = brandDeptTag;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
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

	public void setHot(int hot) {
		this.hot = hot;
	}

	public void setIsMedicare(int isMedicare) {
		this.isMedicare = isMedicare;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public void setReputation(double reputation) {
		this.reputation = reputation;
	}

	public void setSpecialDept(String specialDept) {
		this.specialDept = specialDept;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpmarket(int upmarket) {
		this.upmarket = upmarket;
	}

	public void setUpmarketImage(String upmarketImage) {
		this.upmarketImage = upmarketImage;
	}

	public String getQualification() {
		return qualification;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}
}
