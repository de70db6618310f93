/*
 * Carries DutyExpert entries in an ArrayList; no setter exists, so the list reference stays fixed
 * after construction.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DutyExpert;

import java.util.ArrayList;

public class GetDutyExpertListEvent {

    private ArrayList<DutyExpert> dutyExperts;

    public GetDutyExpertListEvent(ArrayList<DutyExpert> dutyExperts) {
        this.dutyExperts = dutyExperts;
    }

    public ArrayList<DutyExpert> getDutyExperts() {
        return dutyExperts;
    }
}
