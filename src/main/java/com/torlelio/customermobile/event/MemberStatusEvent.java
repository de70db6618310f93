/*
 * Carries one MemberStatus object, stored by reference and returned unchanged by getMemberStatus.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MemberStatus;

public class MemberStatusEvent {

    private MemberStatus memberStatus;

    public MemberStatusEvent(MemberStatus memberStatus) {
        this.memberStatus = memberStatus;
    }

    public MemberStatus getMemberStatus() {
        return memberStatus;
    }
}
