/*
 * Carries an ArrayList of InvitedCustomer entries; the constructor keeps the caller's list
 * instance, so no copy separates sender and receiver.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.InvitedCustomer;

import java.util.ArrayList;

public class GetInvitedCustomersEvent {
    private ArrayList<InvitedCustomer> invitedCustomers;

    public GetInvitedCustomersEvent(ArrayList<InvitedCustomer> invitedCustomers) {
        this.invitedCustomers = invitedCustomers;
    }

    public ArrayList<InvitedCustomer> getInvitedCustomers() {
        return invitedCustomers;
    }
}
