/*
 * Holds one int; getSortOrder and getFilterType both return that same field, so the two names
 * always agree.
 */
package com.torlelio.customermobile.event;

public class SortChangedEvent {

    private int sortOrder;

    public SortChangedEvent(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getFilterType() {
        return sortOrder;
    }
}
