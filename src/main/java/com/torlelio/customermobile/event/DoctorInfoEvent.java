/*
 * Wraps one ConsultDoctorInfo, set once by the constructor, whereas DoctorInfoEvent2 wraps a
 * Doctor.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ConsultDoctorInfo;

public class DoctorInfoEvent {

    private ConsultDoctorInfo doctorInfo;

    public DoctorInfoEvent(ConsultDoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public ConsultDoctorInfo getDoctorInfo() {
        return doctorInfo;
    }
}
