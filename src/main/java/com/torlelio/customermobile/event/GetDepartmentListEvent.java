/*
 * Holds an ArrayList of Department objects given at construction and returns that same instance,
 * not a copy.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Department;

import java.util.ArrayList;

public class GetDepartmentListEvent {
    private ArrayList<Department> departmentList;

    public GetDepartmentListEvent(ArrayList<Department> departmentList) {
        this.departmentList = departmentList;
    }

    public ArrayList<Department> getDepartmentList() {
        return departmentList;
    }
}
