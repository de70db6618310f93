/*
 * Carries a list of HospitalService items; the reference given to the constructor is kept without
 * copying and returned unchanged by getServiceList.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HospitalService;
import java.util.List;

public class HospitalServiceListEvent {

    private List<HospitalService> serviceList;

    public HospitalServiceListEvent(List<HospitalService> serviceList) {
        this.serviceList = serviceList;
    }

    public List<HospitalService> getServiceList() {
        return serviceList;
    }
}
