/*
 * Carries an int index and a nested ArrayList of AccessVisitDate, kept by reference without a
 * copy. Nothing relates index to the size of either list level, so a reader that uses it as a
 * position has to check the bounds itself.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.AccessVisitDate;
import java.util.ArrayList;

public class VisitDateUpdatedEvent {

    private int index;

    private ArrayList<ArrayList<AccessVisitDate>> dateList;

    public VisitDateUpdatedEvent(int index, ArrayList<ArrayList<AccessVisitDate>> dateList) {
        this.index = index;
        this.dateList = dateList;
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<ArrayList<AccessVisitDate>> getDateList() {
        return dateList;
    }
}
