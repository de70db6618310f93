/*
 * Holds a list of MouthDoctorDept objects, stored by reference from the constructor.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MouthDoctorDept;

import java.util.List;

public class DeptListEvent {

    private List<MouthDoctorDept> depts;

    public DeptListEvent(List<MouthDoctorDept> depts) {
        this.depts = depts;
    }
}
