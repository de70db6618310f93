/*
 * Carries one int selected id, fixed at construction and read back unchanged.
 */
package com.torlelio.customermobile.event;

public class SelectionChangedEvent {

    private int selectedId;

    public SelectionChangedEvent(int selectedId) {
        this.selectedId = selectedId;
    }

    public int getSelectedId() {
        return selectedId;
    }
}
