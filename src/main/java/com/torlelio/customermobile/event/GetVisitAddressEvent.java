/*
 * Wraps a list of hospital addresses; the getter hands back the same list object that was passed
 * to the constructor.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HospitalAddress;

import java.util.ArrayList;

public class GetVisitAddressEvent {

	private ArrayList<HospitalAddress> addressList;

	public GetVisitAddressEvent(ArrayList<HospitalAddress> addressList) {
		this.addressList = addressList;
	}

	public ArrayList<HospitalAddress> getAddressList() {
		return addressList;
	}

}
