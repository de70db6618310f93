/*
 * Carries one Doctor object, stored by reference without any null check.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

/**
 * 获取一个医生的详细信息
 */
public class GetDoctorInfoEvent {
    private Doctor doctor;

    public GetDoctorInfoEvent(Doctor doctor) {
        this.doctor = doctor;
    }

    public Doctor getDoctor() {
        return doctor;
    }
}
