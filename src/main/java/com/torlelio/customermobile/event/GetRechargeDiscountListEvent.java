/*
 * Wraps a list of recharge discounts given at construction and hands the same list reference back
 * unchanged from its getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RechargeDiscount;

import java.util.ArrayList;

public class GetRechargeDiscountListEvent {

	private ArrayList<RechargeDiscount> discountList;
	
	public GetRechargeDiscountListEvent(ArrayList<RechargeDiscount> discountList) {
		this.discountList = discountList;
	}

	public ArrayList<RechargeDiscount> getDiscountList() {
		return discountList;
	}

	
	
}
