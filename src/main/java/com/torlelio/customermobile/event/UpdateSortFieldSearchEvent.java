/*
 * Read-only String sort field holder, identical in shape to the plain sort-field event but a
 * separate type.
 */
package com.torlelio.customermobile.event;

public class UpdateSortFieldSearchEvent {

    private String sortField;

    public UpdateSortFieldSearchEvent(String sortField) {
        this.sortField = sortField;
    }

    public String getSortField() {
        return sortField;
    }
}
