/*
 * Carries one int department id, fixed at construction and exposed read-only through its getter.
 */
package com.torlelio.customermobile.event;

public class UpdateDepartmentEvent {

    private int departmentId;

    public UpdateDepartmentEvent(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getDepartmentId() {
        return departmentId;
    }
}
