/*
 * Carries ExpertCalendar entries; the list reference is fixed at construction, though its contents
 * remain changeable by anyone holding it.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ExpertCalendar;

import java.util.ArrayList;

public class GetExpertCalendarListEvent {
    private ArrayList<ExpertCalendar> expertCalendars;

    public GetExpertCalendarListEvent(ArrayList<ExpertCalendar> expertCalendars) {
        this.expertCalendars = expertCalendars;
    }

    public ArrayList<ExpertCalendar> getExpertCalendars() {
        return expertCalendars;
    }
}
