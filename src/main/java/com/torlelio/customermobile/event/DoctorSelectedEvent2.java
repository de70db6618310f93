/*
 * Carries a chosen doctor twice over: as the ids and names of the hospital, department and
 * consultant, and as the full Doctor object. The constructor sets all seven values once, in that
 * order.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

public class DoctorSelectedEvent2 {

    private int hospitalId;
    private String hospitalName;
    private int departmentId;
    private String departmentName;
    /**
     * Held apart from doctor; nothing checks that it matches any id inside the Doctor object.
     */
    private int consultantId;
    private String doctorName;
    private Doctor doctor;

    /**
     * Ids and names alternate, so swapping two int arguments or two String arguments still
     * compiles but mixes up the data.
     */
    public DoctorSelectedEvent2(int hospitalId, String hospitalName, int departmentId, String departmentName, int consultantId, String doctorName, Doctor doctor) {
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.consultantId = consultantId;
        this.doctorName = doctorName;
        this.doctor = doctor;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public Doctor getDoctor() {
        return doctor;
    }
}
