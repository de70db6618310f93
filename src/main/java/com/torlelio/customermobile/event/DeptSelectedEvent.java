/*
 * Carries a hospital id with the hospital and department names; no department id is held, so
 * receivers know the department only by name.
 */
package com.torlelio.customermobile.event;

public class DeptSelectedEvent {

    private int hospitalId;
    private String hospitalName;
    private String deptName;

    public DeptSelectedEvent(int hospitalId, String hospitalName, String deptName) {
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
        this.deptName = deptName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }
}
