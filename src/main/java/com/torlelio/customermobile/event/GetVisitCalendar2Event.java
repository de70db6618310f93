/*
 * Holds a nested list, an outer list whose elements are themselves lists of access visit dates;
 * both levels are kept by reference, not copied.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.AccessVisitDate;

import java.util.ArrayList;

public class GetVisitCalendar2Event {

	private ArrayList<ArrayList<AccessVisitDate>> accessVisitDates;

	public GetVisitCalendar2Event(ArrayList<ArrayList<AccessVisitDate>> accessVisitDates) {
		this.accessVisitDates = accessVisitDates;
	}

	public ArrayList<ArrayList<AccessVisitDate>> getAccessVisitDates() {
		return accessVisitDates;
	}

}
