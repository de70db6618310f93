/*
 * Holds a single record id string, fixed at construction, with no setter.
 */
package com.torlelio.customermobile.event;

public class GetRechargeRecordIdEvent {

	private String recordId;
	
	public GetRechargeRecordIdEvent(String recordId) {
		this.recordId = recordId;
	}

	public String getRecordId() {
		return recordId;
	}
	
}
