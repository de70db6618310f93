/*
 * Holds one insurance record and builds it from JSON key by key. parseInsuranceList maps each
 * array element through parseInsurance in order and returns an empty list for a null array.
 * Amounts are doubles read with optDouble, so a missing amount becomes NaN rather than 0, while
 * the int and string fields fall back to 0 and an empty string.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Insurance {
	private int id;

	private String name;

	private String content;

	/**
	 * Kept as a string, so leading zeros or letters in "number" survive.
	 */
	private String number;

	private String typeName;

	private int accompanyService;

	private String specialAgreement;

	/**
	 * NaN, not 0, when "totalAmountInForce" is missing or not numeric; check with Double.isNaN
	 * before arithmetic, since any sum with NaN is NaN.
	 */
	private double totalAmountInForce;

	/**
	 * Same NaN default as totalAmountInForce when "totalPremium" is absent.
	 */
	private double totalPremium;

	// 保修期
	private int warrantyPeriod;

	/**
	 * No fallback keys: each field comes from its own name. A JSON null in a string field arrives
	 * from optString as the text "null", not as null.
	 */
	public static Insurance parseInsurance(JSONObject json) {
		Insurance obj = new Insurance();
		obj.setId(json.optInt("id"));
		obj.setName(json.optString("name"));
		obj.setContent(json.optString("content"));
		obj.setNumber(json.optString("number"));
		obj.setTypeName(json.optString("typeName"));
		obj.setTotalAmountInForce(json.optDouble("totalAmountInForce"));
		obj.setTotalPremium(json.optDouble("totalPremium"));
		obj.setAccompanyService(json.optInt("accompanyService"));
		obj.setWarrantyPeriod(json.optInt("warrantyPeriod"));
		obj.setSpecialAgreement(json.optString("specialAgreement"));
		return obj;
	}

	/**
	 * Element order is kept; a null or empty array gives an empty list.
	 */
	public static List<Insurance> parseInsuranceList(JSONArray jsonArray) {
		List<Insurance> list = new ArrayList<Insurance>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseInsurance(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	public int getAccompanyService() {
		return accompanyService;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getSpecialAgreement() {
		return specialAgreement;
	}

	public double getTotalAmountInForce() {
		return totalAmountInForce;
	}

	public double getTotalPremium() {
		return totalPremium;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getWarrantyPeriod() {
		return warrantyPeriod;
	}

	public void setAccompanyService(int accompanyService) {
		this.accompanyService = accompanyService;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSpecialAgreement(String specialAgreement) {
		this.specialAgreement = specialAgreement;
	}

	public void setTotalAmountInForce(double totalAmountInForce) {
		this.totalAmountInForce = totalAmountInForce;
	}

	public void setTotalPremium(double totalPremium) {
		this.totalPremium = totalPremium;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setWarrantyPeriod(int warrantyPeriod) {
		this.warrantyPeriod = warrantyPeriod;
	}
}
