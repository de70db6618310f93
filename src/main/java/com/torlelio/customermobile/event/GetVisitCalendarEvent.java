/*
 * Pairs a visit condition string with calendar info; the constructor parameter named event is what
 * gets stored as the calendar info, and both values come back through getters.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.VisitCalendarInfo;

public class GetVisitCalendarEvent {

	private String visitCondition;
	private VisitCalendarInfo calendarInfo;

	public GetVisitCalendarEvent(String visitCondition, VisitCalendarInfo event) {
		this.visitCondition = visitCondition;
		this.calendarInfo = event;
	}

	public String getVisitCondition() {
		return visitCondition;
	}

	public VisitCalendarInfo getCalendarInfo() {
		return calendarInfo;
	}
	
}
