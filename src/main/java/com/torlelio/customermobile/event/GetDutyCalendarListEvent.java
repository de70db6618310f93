/*
 * Holds a list of DutyCalendar entries, set once through the constructor and shared by reference
 * with whoever calls the getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DutyCalendar;

import java.util.ArrayList;

public class GetDutyCalendarListEvent {
    private ArrayList<DutyCalendar> dutyCalendars;

    public GetDutyCalendarListEvent(ArrayList<DutyCalendar> dutyCalendars) {
        this.dutyCalendars = dutyCalendars;
    }

    public ArrayList<DutyCalendar> getDutyCalendars() {
        return dutyCalendars;
    }
}
