/*
 * Same nested ArrayList payload as VisitDatesEvent, in another class; the reference is kept, not
 * copied, so changes the sender makes after construction show up for readers.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.AccessVisitDate;
import java.util.ArrayList;

public class VisitTimeListEvent {

    private ArrayList<ArrayList<AccessVisitDate>> visitDates;

    public VisitTimeListEvent(ArrayList<ArrayList<AccessVisitDate>> visitDates) {
        this.visitDates = visitDates;
    }

    public ArrayList<ArrayList<AccessVisitDate>> getVisitDates() {
        return visitDates;
    }
}
