/*
 * Wraps one ReturnVisit by reference; the getter returns the constructor's object itself, with no
 * copy and no null check.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ReturnVisit;

public class ReturnVisitInfoEvent {

    private ReturnVisit returnVisit;

    public ReturnVisitInfoEvent(ReturnVisit returnVisit) {
        this.returnVisit = returnVisit;
    }

    public ReturnVisit getReturnVisit() {
        return returnVisit;
    }
}
