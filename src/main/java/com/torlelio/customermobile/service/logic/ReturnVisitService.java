/*
 * A holder that sends no requests: updateMemberStatus changes the member status alone, while
 * handleReturnVisit replaces the address, the status and the return-visit answer together.
 */
package com.torlelio.customermobile.service.logic;

import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;
import com.torlelio.customermobile.model.ReturnVisit;

import org.androidannotations.annotations.EBean;

/**
 * Keeps the member status and the return-visit answer of the coop confirm-order page.
 */
@EBean
public class ReturnVisitService {

    private MemberStatus memberStatus;
    private HospitalAddress hospitalAddress;
    private ReturnVisit returnVisit;

    public void updateMemberStatus(MemberStatus memberStatus) {
        this.memberStatus = memberStatus;
    }

    /**
     * All three fields are overwritten, so passing null for any of them clears it, and a member
     * status set earlier by updateMemberStatus is replaced too.
     */
    public void handleReturnVisit(HospitalAddress hospitalAddress, MemberStatus memberStatus, ReturnVisit returnVisit) {
        this.hospitalAddress = hospitalAddress;
        this.memberStatus = memberStatus;
        this.returnVisit = returnVisit;
    }

}
