/*
 * Carries an ArrayList of Doctor objects; the getter hands back the instance the constructor
 * received.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

import java.util.ArrayList;

/**
 * 获取医生列表数据
 */
public class GetDoctorListEvent {
    private ArrayList<Doctor> doctorList;

    public GetDoctorListEvent(ArrayList<Doctor> doctorList) {
        this.doctorList = doctorList;
    }

    public ArrayList<Doctor> getDoctorList() {
        return doctorList;
    }
}
