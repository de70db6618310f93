/*
 * Describes one membership card offer read from JSON, and it is serializable. parseMemberCardInfo
 * fills every field except the selection flag from one object. parseMemberCardInfoList applies it
 * to each array element in order.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberCardInfo implements Serializable{

	
	private static final long serialVersionUID = 4501642702412853328L;
	/**
	 * 卡类型
	 */
	private int cardType;
	/**
	 * 会员卡名称
	 */
	private String cardName;
	/**
	 * 价格
	 */
	private int price;
	/**
	 * 价格描述
	 */
	private String priceDesc;
	/**
	 * 城市
	 */
	private String city;
	
	/**
	 * 用户选中
	 */
	private boolean selected;
	
	/**
	 * 有效期
	 */
	private int timeLimit;
	
	/**
	 * Read from the JSON key desc; like the other string fields, it becomes an empty string when
	 * the key is missing.
	 */
	private String desc;
	
	/**
	 * Never reads selected, so every parsed card starts unselected; price, cardType and timeLimit
	 * default to 0 when absent.
	 */
	public static MemberCardInfo parseMemberCardInfo(JSONObject jsonObject){
		MemberCardInfo memberCardInfo = new MemberCardInfo();
		memberCardInfo.setCardType(jsonObject.optInt("cardType"));
		memberCardInfo.setCardName(jsonObject.optString("cardName"));
		memberCardInfo.setPrice(jsonObject.optInt("price"));
		memberCardInfo.setPriceDesc(jsonObject.optString("priceDesc"));
		memberCardInfo.setCity(jsonObject.optString("city"));
		memberCardInfo.setTimeLimit(jsonObject.optInt("timeLimit"));
		memberCardInfo.setDesc(jsonObject.optString("desc"));
		return memberCardInfo;
	}
	
	/**
	 * Builds a fresh list on each call, so selection flags set on earlier results are not carried
	 * over; a null array gives an empty list.
	 */
	public static List<MemberCardInfo> parseMemberCardInfoList(JSONArray jsonArray){
		List<MemberCardInfo> memberCardInfoList = new ArrayList<MemberCardInfo>();
		for (int i = 0; jsonArray!=null && i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			memberCardInfoList.add(parseMemberCardInfo(jsonObject));
		}
		
		return memberCardInfoList;
	}
	
	public String getCardName() {
		return cardName;
	}
	public int getCardType() {
		return cardType;
	}
	public String getCity() {
		return city;
	}
	public String getDesc() {
		return desc;
	}
	public int getPrice() {
		return price;
	}
	public String getPriceDesc() {
		return priceDesc;
	}
	public int getTimeLimit() {
		return timeLimit;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}
	/**
	 * The only way selected changes; the field is not transient, so it is kept in the serialized
	 * form.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

}
