/*
 * Carries one int pay status, stored as given with no checking.
 */
package com.torlelio.customermobile.event;

public class GetYZJOrderPayStatusEvent {

	private int payStatus;

	public GetYZJOrderPayStatusEvent(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getPayStatus() {
		return payStatus;
	}
	
}
