/*
 * Carries a list of SubDepartment items, the same element type as HospitalDepartmentListEvent,
 * stored by reference.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.SubDepartment;
import java.util.List;

public class MedicineListEvent {

    private List<SubDepartment> items;

    public MedicineListEvent(List<SubDepartment> items) {
        this.items = items;
    }

    public List<SubDepartment> getItems() {
        return items;
    }
}
