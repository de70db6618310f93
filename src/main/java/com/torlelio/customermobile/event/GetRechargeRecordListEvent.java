/*
 * Wraps a list of recharge records; the list reference is stored, not copied, so later changes by
 * the sender show through the getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RechargeRecord;

import java.util.ArrayList;

public class GetRechargeRecordListEvent {

	private ArrayList<RechargeRecord> recordList;
	
	public GetRechargeRecordListEvent(ArrayList<RechargeRecord> recordList) {
		this.recordList = recordList;
	}
	
	public ArrayList<RechargeRecord> getRecordList() {
		return recordList;
	}
	
}
