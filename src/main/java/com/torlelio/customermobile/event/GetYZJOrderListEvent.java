/*
 * Pairs a type string with a list of orders, both fixed at construction, so a receiver sees which
 * type string accompanied the list.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.YZJOrder;

import java.util.ArrayList;

public class GetYZJOrderListEvent {

	private String type;
	private ArrayList<YZJOrder> yzjOrders;

	public GetYZJOrderListEvent(String type, ArrayList<YZJOrder> yzjOrders) {
		this.type = type;
		this.yzjOrders = yzjOrders;
	}

	public String getType() {
		return type;
	}

	public ArrayList<YZJOrder> getYzjOrders() {
		return yzjOrders;
	}
	
}
