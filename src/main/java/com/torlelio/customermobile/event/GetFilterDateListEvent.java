/*
 * Pairs a list of FilterDate entries with a department id and name, all fixed at construction.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.FilterDate;

import java.util.ArrayList;

public class GetFilterDateListEvent {
    private ArrayList<FilterDate> filterDates;
    private String departmentId;
    private String departmentName;

    /**
     * The list comes last in the parameters though it is declared first; id and name are both
     * Strings, so swapping them compiles without error.
     */
    public GetFilterDateListEvent(String departmentId, String departmentName, ArrayList<FilterDate> filterDates) {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.filterDates = filterDates;
    }

    public ArrayList<FilterDate> getFilterDates() {
        return filterDates;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
