/*
 * The id and name are set together in one constructor call and never change, so a reader always
 * gets a pair from the same call; nothing checks that they match.
 */
package com.torlelio.customermobile.event;

/**
 * Carries the YZJ department chosen in the filter: its id and its name.
 */
public class UpdateYZJDepartmentEvent {

    private int departmentId;
    private String deptName;

    public UpdateYZJDepartmentEvent(int departmentId, String deptName) {
        this.departmentId = departmentId;
        this.deptName = deptName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDeptName() {
        return deptName;
    }
}
