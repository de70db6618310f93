/*
 * Wraps a list of seller service statuses; the constructor stores the caller's list reference, so
 * changes made to it afterwards are visible through the getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.SellerServiceStatus;

import java.util.ArrayList;

public class GetSellerServiceStatusListEvent {

	private ArrayList<SellerServiceStatus> serviceStatusList;
	
	public GetSellerServiceStatusListEvent(ArrayList<SellerServiceStatus> serviceStatuses) {
		this.serviceStatusList = serviceStatuses;
	}

	public ArrayList<SellerServiceStatus> getServiceStatusList() {
		return serviceStatusList;
	}

}
