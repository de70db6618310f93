/*
 * Carries one message string, fixed when the event is created.
 */
package com.torlelio.customermobile.event;

public class DepartmentVisitEvent {

    private String message;

    public DepartmentVisitEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
