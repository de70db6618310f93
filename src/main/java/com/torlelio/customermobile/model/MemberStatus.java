/*
 * Holds a member's status, identity details, card type and card expiry, read from one JSON object
 * by parseMemberStatus and serializable for passing along; there is no list parser.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;

import org.json.JSONObject;

public class MemberStatus implements Serializable {

	private static final long serialVersionUID = 4109642712404853728L;
	private int status;
	private String idNo;
	private String name;
	private int gender;
	/**
	 * Kept as a string, so parseMemberStatus reads it with optString, and a numeric age in the
	 * JSON arrives in text form, for example 30 becomes "30".
	 */
	private String age;
	private int cardType;
	private String cardName;
	/**
	 * Read with optLong; it is 0 when the key is missing.
	 */
	private long expireTime;
	
	/**
	 * Expects a non-null object. Every field is filled, with numeric fields defaulting to 0 and
	 * string fields to an empty string when their keys are missing.
	 */
	public static MemberStatus parseMemberStatus(JSONObject jsonObject){
		MemberStatus memberStatus = new MemberStatus();
		memberStatus.setStatus(jsonObject.optInt("status"));
		memberStatus.setIdNo(jsonObject.optString("idNo"));
		memberStatus.setName(jsonObject.optString("name"));
		memberStatus.setGender(jsonObject.optInt("gender"));
		memberStatus.setAge(jsonObject.optString("age"));
		memberStatus.setCardType(jsonObject.optInt("cardType"));
		memberStatus.setCardName(jsonObject.optString("cardName"));
		memberStatus.setExpireTime(jsonObject.optLong("expireTime"));
		
		return memberStatus;
	}
	
	public String getAge() {
		return age;
	}
	public String getCardName() {
		return cardName;
	}
	public int getCardType() {
		return cardType;
	}
	public long getExpireTime() {
		return expireTime;
	}
	public int getGender() {
		return gender;
	}
	public String getIdNo() {
		return idNo;
	}
	public String getName() {
		return name;
	}
	public int getStatus() {
		return status;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
