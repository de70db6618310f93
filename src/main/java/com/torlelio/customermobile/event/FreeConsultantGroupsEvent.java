/*
 * Carries a list of FreeConsultantGroup items; the reference given to the constructor is stored as
 * is and returned by getGroups without copying.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.FreeConsultantGroup;
import java.util.List;

public class FreeConsultantGroupsEvent {

    private List<FreeConsultantGroup> groups;

    public FreeConsultantGroupsEvent(List<FreeConsultantGroup> groups) {
        this.groups = groups;
    }

    public List<FreeConsultantGroup> getGroups() {
        return groups;
    }
}
