/*
 * Wraps one ConsultDoctorInfo object, set only through the constructor; there is no setter, so the
 * reference cannot be swapped afterwards.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ConsultDoctorInfo;

public class GetConsultDoctorInfoEvent {

    private ConsultDoctorInfo consultDoctorInfo;

    public GetConsultDoctorInfoEvent(ConsultDoctorInfo consultDoctorInfo) {
        this.consultDoctorInfo = consultDoctorInfo;
    }

    public ConsultDoctorInfo getConsultDoctorInfo() {
        return consultDoctorInfo;
    }
}
