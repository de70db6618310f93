/*
 * Wraps a list of registration orders; the stored reference is the caller's own list, returned as
 * is by the getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RegistrationOrder;

import java.util.ArrayList;

public class GetRegistrationOrderEvent {

	private ArrayList<RegistrationOrder> orders;

	public GetRegistrationOrderEvent(ArrayList<RegistrationOrder> orders) {
		this.orders = orders;
	}

	public ArrayList<RegistrationOrder> getOrders() {
		return orders;
	}
	
}
