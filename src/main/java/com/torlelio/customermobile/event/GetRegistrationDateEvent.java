/*
 * Wraps a list of schedule times passed in at construction; the getter returns that same list
 * instance, not a copy.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ScheduleTime;

import java.util.ArrayList;

public class GetRegistrationDateEvent {

	private ArrayList<ScheduleTime> dates;

	public GetRegistrationDateEvent(ArrayList<ScheduleTime> dates) {
		this.dates = dates;
	}

	public ArrayList<ScheduleTime> getDates() {
		return dates;
	}
	
}
