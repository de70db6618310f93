/*
 * Carries a SubDepartment list by reference, which the getter returns exactly as the constructor
 * received it.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.SubDepartment;
import java.util.List;

public class DepartmentListEvent {

    private List<SubDepartment> departments;

    public DepartmentListEvent(List<SubDepartment> departments) {
        this.departments = departments;
    }

    public List<SubDepartment> getDepartments() {
        return departments;
    }
}
