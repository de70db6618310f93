/*
 * Same shape as MemberStatusEvent, holding one MemberStatus, but as a separate type with its own
 * name.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MemberStatus;

public class MemberStatusEvent4 {

    private MemberStatus memberStatus;

    public MemberStatusEvent4(MemberStatus memberStatus) {
        this.memberStatus = memberStatus;
    }

    public MemberStatus getMemberStatus() {
        return memberStatus;
    }
}
