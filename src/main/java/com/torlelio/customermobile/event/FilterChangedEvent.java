/*
 * Carries one int filter type, set once in the constructor.
 */
package com.torlelio.customermobile.event;

public class FilterChangedEvent {

    private int filterType;

    public FilterChangedEvent(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Returns the same filterType value as getFilterType; no separate sort value is stored.
     */
    public int getSortType() {
        return filterType;
    }
}
