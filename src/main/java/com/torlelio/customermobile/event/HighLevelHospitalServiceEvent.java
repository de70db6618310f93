/*
 * Carries one HighLevelHospitalService object; the constructor stores the given reference and
 * getHospitalService hands back that same object, null included.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HighLevelHospitalService;

public class HighLevelHospitalServiceEvent {

    private HighLevelHospitalService hospitalService;

    public HighLevelHospitalServiceEvent(HighLevelHospitalService hospitalService) {
        this.hospitalService = hospitalService;
    }

    public HighLevelHospitalService getHospitalService() {
        return hospitalService;
    }
}
