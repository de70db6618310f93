/*
 * Carries one HighLevelHospital object, kept by reference as passed in, so a null hospital is
 * returned as null.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HighLevelHospital;

public class HighLevelHospitalDetailEvent {

    private HighLevelHospital hospital;

    public HighLevelHospitalDetailEvent(HighLevelHospital hospital) {
        this.hospital = hospital;
    }

    public HighLevelHospital getHospital() {
        return hospital;
    }
}
