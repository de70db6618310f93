/*
 * Carries one HospitalAddress, stored by reference at construction; a null argument is kept and
 * returned as null.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HospitalAddress;

/**
 * 取门诊地址
 */
public class GetAccessVisitTimeDetailEvent {
    private HospitalAddress hospitalAddress;

    public GetAccessVisitTimeDetailEvent(HospitalAddress hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public HospitalAddress getHospitalAddress() {
        return hospitalAddress;
    }
}
