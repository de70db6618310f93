/*
 * Holds an article record tied to a hospital id and builds it from JSON with a flat key-by-key
 * copy. parseHospitalArticleList maps each array element through parseHospitalArticle in order and
 * returns an empty list for a null array. Missing keys leave ints at 0 and strings empty.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院相关知识
 */
public class HospitalArticle {

	private int id;

	private int hospitalId;

	private int type;
	
	private String typeName;

	private String title;

	private String url;

	private String description;
	
	/**
	 * One raw string taken straight from "images"; nothing here splits it into separate entries.
	 */
	private String images;
	
	private int loveCount;

	/**
	 * Every field comes from the key of the same name with no fallback key. "images" is kept whole
	 * rather than split, unlike in HospitalService.
	 */
	public static HospitalArticle parseHospitalArticle(JSONObject json) {
		HospitalArticle obj = new HospitalArticle();
		obj.setId(json.optInt("id"));
		obj.setHospitalId(json.optInt("hospitalId"));
		obj.setType(json.optInt("type"));
		obj.setTitle(json.optString("title"));
		obj.setUrl(json.optString("url"));
		obj.setDescription(json.optString("description"));
		obj.setTypeName(json.optString("typeName"));
		obj.setImages(json.optString("images"));
		obj.setLoveCount(json.optInt("loveCount"));
		return obj;
	}

	/**
	 * Order of the JSON array is kept; a null array gives an empty list rather than null.
	 */
	public static List<HospitalArticle> parseHospitalArticleList(JSONArray jsonArray) {
		List<HospitalArticle> list = new ArrayList<HospitalArticle>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseHospitalArticle(jsonArray.optJSONObject(i)));
		}
		return list;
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

	public String getImages() {
		return images;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUrl() {
		return url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
