/*
 * Read-only carrier of an int department id; it has the same shape as the plain department event
 * but is a separate type.
 */
package com.torlelio.customermobile.event;

public class UpdateDepartmentSearchEvent {

    private int departmentId;

    public UpdateDepartmentSearchEvent(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getDepartmentId() {
        return departmentId;
    }
}
