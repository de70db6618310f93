/*
 * Carries a list of MemberPrivilege items; the constructor keeps the given reference without
 * copying, so an empty list stays empty.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MemberPrivilege;
import java.util.List;

public class MemberPrivilegesEvent {

    private List<MemberPrivilege> privileges;

    public MemberPrivilegesEvent(List<MemberPrivilege> privileges) {
        this.privileges = privileges;
    }

    public List<MemberPrivilege> getPrivileges() {
        return privileges;
    }
}
