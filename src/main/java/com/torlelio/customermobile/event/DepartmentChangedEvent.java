/*
 * Carries the int id of a department, set once at construction.
 */
package com.torlelio.customermobile.event;

public class DepartmentChangedEvent {

    private int departmentId;

    public DepartmentChangedEvent(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getDepartmentId() {
        return departmentId;
    }
}
