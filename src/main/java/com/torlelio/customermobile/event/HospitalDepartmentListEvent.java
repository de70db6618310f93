/*
 * Carries a list of SubDepartment items; the constructor keeps the caller's list rather than a
 * copy, so later changes to it are visible here.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.SubDepartment;
import java.util.List;

public class HospitalDepartmentListEvent {

    private List<SubDepartment> departmentList;

    public HospitalDepartmentListEvent(List<SubDepartment> departmentList) {
        this.departmentList = departmentList;
    }

    public List<SubDepartment> getDepartmentList() {
        return departmentList;
    }
}
