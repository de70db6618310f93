/*
 * Holds a sort field name as a String, set once and read back unchanged.
 */
package com.torlelio.customermobile.event;

public class UpdateSortFieldEvent {

    private String sortField;

    public UpdateSortFieldEvent(String sortField) {
        this.sortField = sortField;
    }

    public String getSortField() {
        return sortField;
    }
}
