/*
 * Pairs an int order status with a list of seller orders, both fixed at construction, so a
 * receiver gets both values together.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.SellerOrder;

import java.util.ArrayList;

public class GetSellerOrderListEvent {

	/**
	 * Stored as given; this class attaches no meaning or range to the number.
	 */
	private int orderStatus;
	private ArrayList<SellerOrder> sellerOrders;
	
	public GetSellerOrderListEvent(int orderStatus, ArrayList<SellerOrder> orders) {
		this.orderStatus = orderStatus;
		this.sellerOrders = orders;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public ArrayList<SellerOrder> getSellerOrders() {
		return sellerOrders;
	}
	
}
