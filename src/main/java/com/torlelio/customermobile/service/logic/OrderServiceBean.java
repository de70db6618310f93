/*
 * A plain holder that sends no requests and posts no events; its state changes only through
 * prepareOrder.
 */
package com.torlelio.customermobile.service.logic;

import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;

import org.androidannotations.annotations.EBean;

/**
 * Keeps the visit slot, address and member status of the order being confirmed.
 */
@EBean
public class OrderServiceBean {

    private AccessVisitTimeData visitTimeData;
    private HospitalAddress hospitalAddress;
    private MemberStatus memberStatus;

    /**
     * Overwrites all three references together, nulls included; the objects are stored, not
     * copied, so later changes to them show here.
     */
    public void prepareOrder(AccessVisitTimeData visitTimeData, HospitalAddress hospitalAddress, MemberStatus memberStatus) {
        this.visitTimeData = visitTimeData;
        this.hospitalAddress = hospitalAddress;
        this.memberStatus = memberStatus;
    }

}
