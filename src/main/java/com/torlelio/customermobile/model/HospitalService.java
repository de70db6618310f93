/*
 * Holds one hospital service, built from JSON by two factories that differ only in where the name
 * and id come from. parseHospitalService reads "name" and "id". parseHospitalServiceFromOrder
 * reads "serviceName" and "serviceId", which lets HospitalServiceOrder run it on an order record.
 * Both turn the delimited "tags" and "images" strings into lists, so tagList and images are
 * non-null after parsing. The list parser feeds each element to parseHospitalService only, and
 * isEllipsized is touched by neither parser.
 */
package com.torlelio.customermobile.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院服务
 */
public class HospitalService implements Serializable {

	private static final long serialVersionUID = 2391218612116832728L;

	private int id;

	private String name;

	private String description;

	private int hospitalId;

	private int type;

	/**
	 * Built from the comma-separated "images" string; empty, not null, when the key is missing.
	 */
	private List<String> images;

	private String avatar;

	/**
	 * Read with optInt, so a fractional price in the JSON is cut down to its integer part.
	 */
	private int price;

	private int originalPrice;

	private int status;

	/**
	 * Filled through setTags, not a setter named after the field; the parsers split "tags" on
	 * semicolons into it.
	 */
	private List<String> tagList;

	// 服务简介
	private String synopsis;

	// 详细介绍
	private String introduce;

	/**
	 * Raw value from "createTime"; 0 when absent.
	 */
	private long createTime;

	// 实际是字符串
	private String tagsFromMap;

	// 是否已经处理过
	private boolean isEllipsized;

	public static HospitalService parseHospitalService(JSONObject json) {
		HospitalService obj = new HospitalService();
		obj.setName(json.optString("name"));
		obj.setId(json.optInt("id"));
		obj.setType(json.optInt("type"));
		obj.setAvatar(json.optString("avatar"));
		obj.setPrice(json.optInt("price"));
		obj.setStatus(json.optInt("status"));
		obj.setCreateTime(json.optLong("createTime"));
		obj.setIntroduce(json.optString("introduce"));
		obj.setSynopsis(json.optString("synopsis"));

		List<String> tag = new ArrayList<String>();
		String tags = json.optString("tags");
		// optString returns "" for a missing key and the text "null" for a JSON null, so both are
		// skipped and the list stays empty. Example: "a;b;" splits to ["a","b"] because
		// String.split drops trailing empty parts, while "a;;b" keeps an empty middle tag.
		if (!TextUtils.isEmpty(tags) && !tags.equals("null")) {
			String[] tagsArray = tags.split(";");
			for (int i = 0; i < tagsArray.length; i++) {
				tag.add(tagsArray[i]);
			}
		}
		obj.setTags(tag);

		List<String> images = new ArrayList<String>();
		String image = json.optString("images");
		if (!TextUtils.isEmpty(image) && !image.equals("null")) {
			// Images use a comma, not the semicolon used for tags; "x.jpg,y.jpg" gives two
			// entries.
			String[] imagesArray = image.split(",");
			for (int i = 0; i < imagesArray.length; i++) {
				images.add(imagesArray[i]);
			}
		}
		obj.setImages(images);
		obj.setDescription(json.optString("description"));
		obj.setHospitalId(json.optInt("hospitalId"));
		obj.setOriginalPrice(json.optInt("originalPrice"));
		// Stored as the raw string; nothing here parses it into a map.
		obj.setTagsFromMap(json.optString("tagsFromMap"));
		return obj;
	}

	/**
	 * Reads the service out of an order object, where "id" and "name" belong to the order, so name
	 * and id come from "serviceName" and "serviceId". All other keys are read exactly as in
	 * parseHospitalService.
	 */
	public static HospitalService parseHospitalServiceFromOrder(JSONObject json) {
		HospitalService obj = new HospitalService();
		obj.setName(json.optString("serviceName"));
		obj.setId(json.optInt("serviceId"));
		obj.setType(json.optInt("type"));
		obj.setAvatar(json.optString("avatar"));
		obj.setPrice(json.optInt("price"));
		obj.setStatus(json.optInt("status"));
		obj.setCreateTime(json.optLong("createTime"));
		obj.setIntroduce(json.optString("introduce"));
		obj.setSynopsis(json.optString("synopsis"));

		List<String> tag = new ArrayList<String>();
		String tags = json.optString("tags");
		if (!TextUtils.isEmpty(tags) && !tags.equals("null")) {
			String[] tagsArray = tags.split(";");
			for (int i = 0; i < tagsArray.length; i++) {
				tag.add(tagsArray[i]);
			}
		}
		obj.setTags(tag);

		List<String> images = new ArrayList<String>();
		String image = json.optString("images");
		if (!TextUtils.isEmpty(image) && !image.equals("null")) {
			String[] imagesArray = image.split(",");
			for (int i = 0; i < imagesArray.length; i++) {
				images.add(imagesArray[i]);
			}
		}
		obj.setImages(images);
		obj.setDescription(json.optString("description"));
		obj.setHospitalId(json.optInt("hospitalId"));
		obj.setOriginalPrice(json.optInt("originalPrice"));
		obj.setTagsFromMap(json.optString("tagsFromMap"));
		return obj;
	}

	/**
	 * Uses parseHospitalService, so elements keyed with "serviceName"/"serviceId" get an empty
	 * name and id 0.
	 */
	public static List<HospitalService> parseHospitalServiceList(JSONArray jsonArray) {
		List<HospitalService> list = new ArrayList<HospitalService>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseHospitalService(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public int getId() {
		return id;
	}

	public List<String> getImages() {
		return images;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getName() {
		return name;
	}

	public int getOriginalPrice() {
		return originalPrice;
	}

	public int getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public List<String> getTagList() {
		return tagList;
	}

	public String getTagsFromMap() {
		return tagsFromMap;
	}

	public int getType() {
		return type;
	}

	public boolean isEllipsized() {
		return isEllipsized;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Has no JSON source; the flag stays false until this is called.
	 */
	public void setEllipsized(boolean isEllipsized) {
		this.isEllipsized = isEllipsized;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public void setTags(List<String> tags) {
		this.tagList = tags;
	}

	public void setTagsFromMap(String tagsFromMap) {
		this.tagsFromMap = tagsFromMap;
	}

	public void setType(int type) {
		this.type = type;
	}

}
