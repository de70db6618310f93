/*
 * Holds one hospital record built from a JSON object by the static parsePublicHospital factory,
 * which copies each scalar key through its setter and converts the "mode" and "takeNo" arrays into
 * Java arrays; the rest of the class is plain getters and setters. Parsing does not fail on a
 * missing key, because every read uses the org.json opt methods: absent numbers become 0, absent
 * strings become an empty string, and an absent reputation becomes NaN. The two array fields stay
 * null when their JSON arrays are absent.
 */
package com.torlelio.customermobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公立医院
 * 
 */
public class PublicHospital {
	private String address;
	private String avatar;
	private String coordinate;
	/**
	 * Read with optLong, so it is 0 when the key is missing.
	 */
	private long createTime;
	private String description;
	private int id;
	/**
	 * Kept as the raw integer from the JSON; no mapping to true or false happens in this class.
	 */
	private int isMedicare;
	private String medicareTips;
	/**
	 * Null until parsing finds a "mode" array; an empty JSON array gives a zero-length array, not
	 * null.
	 */
	private int[] mode;
	private String modeDesc;
	private String name;
	private int orderCount;
	private String parkingGuide;
	private String phone;
	private String qualification;
	private int recommendMode;
	private String recommendReason;
	/**
	 * Read with optDouble, which returns NaN rather than 0 for a missing key, so every comparison
	 * against a missing reputation is false.
	 */
	private double reputation;
	private String sendNumberDes;
	/**
	 * Null until parsing finds a "takeNo" array; filled element by element in the same way as
	 * mode.
	 */
	private String[] takeNo;
	// 高端影像
	private String upmarketImage;
	private String visitingCard;

	/**
	 * hospitalObj must be non-null, since every key is read from it directly. No read depends on
	 * another, so a new field needs only one more setter call here.
	 */
	public static PublicHospital parsePublicHospital(JSONObject hospitalObj) {
		PublicHospital result = new PublicHospital();

		result.setId(hospitalObj.optInt("id"));
		result.setName(hospitalObj.optString("name"));
		result.setAddress(hospitalObj.optString("address"));
		result.setCoordinate(hospitalObj.optString("coordinate"));
		result.setAvatar(hospitalObj.optString("avatar"));
		result.setDescription(hospitalObj.optString("description"));
		result.setIsMedicare(hospitalObj.optInt("isMedicare"));
		result.setPhone(hospitalObj.optString("phone"));
		result.setReputation(hospitalObj.optDouble("reputation"));
		result.setOrderCount(hospitalObj.optInt("orderCount"));
		result.setQualification(hospitalObj.optString("qualification"));
		result.setRecommendMode(hospitalObj.optInt("recommendMode"));
		result.setRecommendReason(hospitalObj.optString("recommendReason"));
		result.setVisitingCard(hospitalObj.optString("visitingCard"));
		result.setMedicareTips(hospitalObj.optString("medicareTips"));
		result.setParkingGuide(hospitalObj.optString("parkingGuide"));
		result.setCreateTime(hospitalObj.optLong("createTime"));
		result.setUpmarketImage(hospitalObj.optString("upmarketImage"));

		// optJSONArray returns null for a missing or non-array value, which skips the block and
		// leaves mode null; callers of getMode() must check for null.
		JSONArray modeArray = hospitalObj.optJSONArray("mode");
		if (null != modeArray) {
			int tempModes[] = new int[modeArray.length()];
			for (int i = 0; i < modeArray.length(); i++) {
				// optInt turns a non-numeric element into 0, so [1, "x", 3] becomes {1, 0, 3} and
				// the Java array always has the JSON array's length.
				tempModes[i] = modeArray.optInt(i);
			}
			result.setMode(tempModes);
		}
		result.setModeDesc(hospitalObj.optString("modeDesc"));
		JSONArray takeNoArray = hospitalObj.optJSONArray("takeNo");
		if (null != takeNoArray) {
			String tempTakeNo[] = new String[takeNoArray.length()];
			for (int i = 0; i < takeNoArray.length(); i++) {
				// Each element is turned into its string form, so a numeric element 5 is stored as
				// "5".
				tempTakeNo[i] = takeNoArray.optString(i);
			}
			result.setTakeNo(tempTakeNo);
		}
		result.setSendNumberDes(hospitalObj.optString("sendNumberDes"));

		return result;
	}

	public String getAddress() {
		return address;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public int getIsMedicare() {
		return isMedicare;
	}

	public String getMedicareTips() {
		return medicareTips;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show in this object.
	 */
	public int[] getMode() {
		return mode;
	}

	public String getModeDesc() {
		return modeDesc;
	}

	public String getName() {
		return name;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public String getParkingGuide() {
		return parkingGuide;
	}

	public String getPhone() {
		return phone;
	}

	public String getQualification() {
		return qualification;
	}

	public int getRecommendMode() {
		return recommendMode;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public double getReputation() {
		return reputation;
	}

	public String getSendNumberDes() {
		return sendNumberDes;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getTakeNo() {
		return takeNo;
	}

	public String getUpmarketImage() {
		return upmarketImage;
	}

	public String getVisitingCard() {
		return visitingCard;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsMedicare(int isMedicare) {
		this.isMedicare = isMedicare;
	}

	public void setMedicareTips(String medicareTips) {
		this.medicareTips = medicareTips;
	}

	public void setMode(int[] mode) {
		this.mode = mode;
	}

	public void setModeDesc(String modeDesc) {
		this.modeDesc = modeDesc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public void setParkingGuide(String parkingGuide) {
		this.parkingGuide = parkingGuide;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public void setRecommendMode(int recommendMode) {
		this.recommendMode = recommendMode;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	public void setReputation(double reputation) {
		this.reputation = reputation;
	}

	public void setSendNumberDes(String sendNumberDes) {
		this.sendNumberDes = sendNumberDes;
	}

	public void setTakeNo(String[] takeNo) {
		this.takeNo = takeNo;
	}

	public void setUpmarketImage(String upmarketImage) {
		this.upmarketImage = upmarketImage;
	}

	public void setVisitingCard(String visitingCard) {
		this.visitingCard = visitingCard;
	}
}
