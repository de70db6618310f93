/*
 * Holds one recharge option, an amount to pay and a bonus amount with a text for each, parsed from
 * JSON. The list parser maps each array element through the single-object parser and returns an
 * ArrayList, which is empty when the array is null.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值金额（立即充值页面）
 * 
 */
public class RechargeAmountInfo {
	private String giveDesc;
	/**
	 * Whole number from optInt, 0 when absent; a fractional JSON value such as 99.5 is cut to 99.
	 */
	private int giveMoney;
	private int id;
	private String rechargeDesc;
	/**
	 * Read the same way as giveMoney: 0 when absent, and any fraction is dropped.
	 */
	private int rechargeMoney;

	public static RechargeAmountInfo parseRechargeAmount(JSONObject rechargeAmountObj) {
		RechargeAmountInfo result = new RechargeAmountInfo();
		result.setId(rechargeAmountObj.optInt("id"));
		result.setRechargeMoney(rechargeAmountObj.optInt("rechargeMoney"));
		result.setRechargeDesc(rechargeAmountObj.optString("rechargeDesc"));
		result.setGiveMoney(rechargeAmountObj.optInt("giveMoney"));
		result.setGiveDesc(rechargeAmountObj.optString("giveDesc"));
		return result;
	}

	public static ArrayList<RechargeAmountInfo> parseRechargeAmountList(JSONArray rechargeAmountArray) {
		ArrayList<RechargeAmountInfo> result = new ArrayList<RechargeAmountInfo>();
		// Checking for null in the loop condition makes a null array give an empty list rather
		// than an exception.
		for (int i = 0; null != rechargeAmountArray && i < rechargeAmountArray.length(); i++) {
			JSONObject tempRechargeAmountObj = rechargeAmountArray.optJSONObject(i);
			result.add(parseRechargeAmount(tempRechargeAmountObj));
		}
		return result;
	}

	public String getGiveDesc() {
		return giveDesc;
	}

	public int getGiveMoney() {
		return giveMoney;
	}

	public int getId() {
		return id;
	}

	public String getRechargeDesc() {
		return rechargeDesc;
	}

	public int getRechargeMoney() {
		return rechargeMoney;
	}

	public void setGiveDesc(String giveDesc) {
		this.giveDesc = giveDesc;
	}

	public void setGiveMoney(int giveMoney) {
		this.giveMoney = giveMoney;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRechargeDesc(String rechargeDesc) {
		this.rechargeDesc = rechargeDesc;
	}

	public void setRechargeMoney(int rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}
}
