/*
 * Holds one int status, fixed at construction, with no range check.
 */
package com.torlelio.customermobile.event;

public class GetSellerOrderStatus {

	private int status;
	
	public GetSellerOrderStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}	

}
