/*
 * Carries one GrabVisit, stored and returned by reference without copying.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.GrabVisit;

public class GrabVisitUpdateEvent {

    private GrabVisit visit;

    public GrabVisitUpdateEvent(GrabVisit visit) {
        this.visit = visit;
    }

    public GrabVisit getVisit() {
        return visit;
    }
}
