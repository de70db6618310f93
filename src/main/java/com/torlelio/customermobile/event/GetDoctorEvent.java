/*
 * Wraps a single DoctorInfo reference that is fixed once the object is built.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DoctorInfo;

public class GetDoctorEvent {

    private DoctorInfo doctorInfo;//医生信息

    public GetDoctorEvent(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }
}
