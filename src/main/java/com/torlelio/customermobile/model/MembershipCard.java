/*
 * One class serves two kinds of record: membership cards with type 1 (the field default) and
 * coupons with type 2. parseMembershipCardList and parseMembershipCard read the card keys.
 * parseCouponList and parseCoupon read the coupon keys and set type 2, so callers tell the kinds
 * apart with getType. Fields that belong only to the other kind keep their defaults: a card has
 * dueDate 0 and isInvalid false, while a coupon has openTime, expiredTime, isBound and timeLimit 0
 * and description null.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembershipCard implements Serializable {
	//会员卡与优惠码
	private static final long serialVersionUID = 4509642797506853728L;
	private String id;         //会员卡ID
	private String name;       //会员卡名称
	private double money;       //会员卡金额
	private long openTime;     //开通日期
	private long expiredTime;  //过期日期
	private String description;  //描述
	private int isBound;         //是否已绑定：0没有（或尚未绑定），1已绑定
	private int timeLimit;       //会员有效期(单位)：0在文字描述中体现，
								 //1一年 2半年 3一季度 4一月 5一天 6永久 7一周
	private int type = 1;
	/**
	 * Filled only by parseCoupon, from "expiry_date".
	 */
	private long dueDate;
	private boolean isInvalid;   //优惠券是否不可用
	
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return id;
	}

	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public void setMoney(double money){
		this.money = money;
	}
	
	public double getMoney(){
		return money;
	}
	
	public void setOpenTime(long openTime){
		this.openTime=openTime;
	}
	
	public long getOpenTime(){
		return openTime;
	}
	
	public void setExpiredTime(long expiredTime){
		this.expiredTime = expiredTime;
	}
	
	public long getExpiredTime(){
		return expiredTime;
	}
	
	public void setDescription(String description){
		this.description=description;
	}
	
	public String getDescription(){
		return description;
	}
	
	public void setIsBound(int isBound){
		this.isBound=isBound;
	}
	
	public int getIsBound(){
		return isBound;
	}
	
	public void setTimeLimit(int timeLimit){
		this.timeLimit = timeLimit;
	}
	
	public int getTimeLimit(){
		return timeLimit;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public void setDueDate(long dueDate)
	{
		this.dueDate = dueDate;
	}
	
	public long getDueDate()
	{
		return this.dueDate;
	}
	
	/**
	 * There is no setter; parseCoupon writes the field directly, and parsed cards always report
	 * false.
	 */
	public boolean isInvalid()
	{
		return isInvalid;
	}
	
	/**
	 * A null array yields an empty list; otherwise each element goes through parseMembershipCard
	 * in order.
	 */
	public static ArrayList<MembershipCard> parseMembershipCardList(JSONArray jsonArr)
	{
		ArrayList<MembershipCard> cardList = new ArrayList<MembershipCard>();
		if(jsonArr != null)
		{
			for(int i=0; i<jsonArr.length(); i++)
			{
				JSONObject jsonObj = jsonArr.optJSONObject(i);
				MembershipCard card = parseMembershipCard(jsonObj);
				cardList.add(card);
			}
		}
		return cardList;
	}
	
	public static MembershipCard parseMembershipCard(JSONObject json)
	{
		MembershipCard card = new MembershipCard();
		card.setId(json.optString("id"));
		card.setName(json.optString("name"));
		// The card amount comes from "money". A missing key gives NaN.
		card.setMoney(json.optDouble("money"));
		card.setOpenTime(json.optLong("openTime"));
		card.setExpiredTime(json.optLong("expiredTime"));
		card.setDescription(json.optString("description"));
		card.setIsBound(json.optInt("isBound"));
		card.setTimeLimit(json.optInt("timeLimit"));
		return card;
	}
	
	/**
	 * Same null handling as parseMembershipCardList, but every item becomes a type 2 coupon.
	 */
	public static ArrayList<MembershipCard> parseCouponList(JSONArray jsonArr)
	{
		ArrayList<MembershipCard> cardList = new ArrayList<MembershipCard>();
		if(jsonArr != null)
		{
			for(int i=0; i<jsonArr.length(); i++)
			{
				JSONObject jsonObj = jsonArr.optJSONObject(i);
				MembershipCard card = parseCoupon(jsonObj);
				cardList.add(card);
			}
		}
		return cardList;
	}
	
	/**
	 * Coupons reuse card fields under different keys: "face_value" goes into money and
	 * "expiry_date" into dueDate.
	 */
	public static MembershipCard parseCoupon(JSONObject json)
	{
		MembershipCard card = new MembershipCard();
		card.setType(2);
		card.setId(json.optString("id"));
		card.setName(json.optString("name"));
		card.setMoney(json.optDouble("face_value"));
		card.setDueDate(json.optLong("expiry_date"));
		// Only the value 1 marks a coupon unusable. 0, a missing key or any other number leave it
		// usable.
		card.isInvalid = json.optInt("isInvalid") == 1;
		return card;
	}
	
	

}
