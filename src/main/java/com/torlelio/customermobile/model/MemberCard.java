/*
 * Describes a member card offer and parses it from JSON. parseMemberCardList turns a null array
 * into an empty list and passes each element to parseMemberCard, which copies fields under keys
 * identical to the field names. Missing ints become 0 and missing strings become empty. For
 * example, a server reply without "insurancePosition" or "type" leaves both at 0.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberCard implements Serializable {
	/**
	 * Fixed serialVersionUID, so serialized cards stay readable as long as the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1509642702406321728L;
	private int cardId;
	private int visitNum;        //可选，用于显示会员卡类型(包括覆盖新旧会员)
	private String name;         //可选
	private String body;
	private String time;
	private int status;         //优惠券状态
	private String title;       //按钮文字提示
	/**
	 * Stored as an int; optInt truncates a JSON value such as 99.9 to 99.
	 */
	private int price;
	private String timeLimit;   //"一年有效期"等, 列表中不显示？
	private int insurancePosition; //是否网络列表显示位置，0表示不显示
	private int type;           //暂时1为会员卡，2为新旧会员都覆盖的会员卡，先按这个字段显示
	
	public void setCardId(int cardId){
		this.cardId = cardId;
	}
	
	public int getCardId(){
		return this.cardId;
	}
	
	public void setVisitNum(int visitNum){
		this.visitNum = visitNum;
	}
	
	public int getVisitNum(){
		return this.visitNum;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setBody(String body){
		this.body = body;
	}
	
	public String getBody(){
		return this.body;
	}
	
	public void setTime(String time){
		this.time = time;
	}
	
	public String getTime(){
		return this.time;
	}
	
	public void setStatus(int status){
		this.status = status;
	}
	
	public int getStatus(){
		return this.status;
	}
	
	public void setTitle(String title){
		this.title=title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setPrice(int price){
		this.price = price;
	}
	
	public int getPrice(){
		return this.price;
	}
	
	public void setTimeLimit(String timeLimit){
		this.timeLimit = timeLimit;
	}
	
	public String getTimeLimit(){
		return this.timeLimit;
	}
	
	public void setInsurancePosition(int position){
		this.insurancePosition = position;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}
	
	
	
	public int getInsurancePosition(){
		return this.insurancePosition;
	}
	
	/**
	 * A null array returns an empty list instead of failing. Each element is expected to be a JSON
	 * object, and the list preserves the array's order.
	 */
	public static ArrayList<MemberCard> parseMemberCardList(JSONArray jsonArr)
	{
		ArrayList<MemberCard> cardList = new ArrayList<MemberCard>();
		if(jsonArr != null)
		{
			for(int i=0; i<jsonArr.length(); i++)
			{
				JSONObject jsonObj = jsonArr.optJSONObject(i);
				MemberCard card = parseMemberCard(jsonObj);
				cardList.add(card);
			}
		}
		return cardList;
	}
	
	public static MemberCard parseMemberCard(JSONObject json)
	{
		MemberCard card = new MemberCard();
		card.setCardId(json.optInt("cardId"));
		card.setVisitNum(json.optInt("visitNum"));
		card.setName(json.optString("name"));
		// Fractional prices lose their fraction here, for example 49.5 becomes 49.
		card.setPrice(json.optInt("price"));
		card.setBody(json.optString("body"));
		card.setTime(json.optString("time"));
		card.setStatus(json.optInt("status"));
		card.setTitle(json.optString("title"));
		// timeLimit is text in this class, unlike the numeric code used by MembershipCard.
		card.setTimeLimit(json.optString("timeLimit"));
		card.setInsurancePosition(json.optInt("insurancePosition"));
		card.setType(json.optInt("type"));
		
		return card;
	}
}
