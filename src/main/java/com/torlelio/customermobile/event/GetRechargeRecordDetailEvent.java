/*
 * Carries one recharge record, set once in the constructor and passed back as given, including
 * null, through its only getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RechargeRecord;

public class GetRechargeRecordDetailEvent {
	
	private RechargeRecord record;

	public GetRechargeRecordDetailEvent(RechargeRecord record) {
		this.record = record;
	}

	public RechargeRecord getRecord() {
		return record;
	}
	
}
