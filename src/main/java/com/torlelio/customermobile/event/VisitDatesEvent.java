/*
 * Holds a list of lists of AccessVisitDate, stored and returned as the same reference; the
 * concrete ArrayList types mean other List implementations cannot be passed.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.AccessVisitDate;
import java.util.ArrayList;

public class VisitDatesEvent {

    private ArrayList<ArrayList<AccessVisitDate>> visitDates;

    public VisitDatesEvent(ArrayList<ArrayList<AccessVisitDate>> visitDates) {
        this.visitDates = visitDates;
    }

    public ArrayList<ArrayList<AccessVisitDate>> getVisitDates() {
        return visitDates;
    }
}
