/*
 * Carries one int sort order; a separate class from SortChangedEvent, with a single getter.
 */
package com.torlelio.customermobile.event;

public class SortOrderChangedEvent {

    private int sortOrder;

    public SortOrderChangedEvent(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
