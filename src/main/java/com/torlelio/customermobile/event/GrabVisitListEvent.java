/*
 * Wraps a list of GrabVisit items; getVisits returns the very reference passed to the constructor.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.GrabVisit;
import java.util.List;

public class GrabVisitListEvent {

    private List<GrabVisit> visits;

    public GrabVisitListEvent(List<GrabVisit> visits) {
        this.visits = visits;
    }

    public List<GrabVisit> getVisits() {
        return visits;
    }
}
