/*
 * Carries the HospitalAddress that was picked; only the constructor sets it, and a null is stored
 * as given.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HospitalAddress;

public class AddressSelectedEvent {

    private HospitalAddress address;

    public AddressSelectedEvent(HospitalAddress address) {
        this.address = address;
    }

    public HospitalAddress getAddress() {
        return address;
    }
}
