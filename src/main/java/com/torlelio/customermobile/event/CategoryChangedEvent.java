/*
 * Carries one int id, fixed at construction.
 */
package com.torlelio.customermobile.event;

public class CategoryChangedEvent {

    private int categoryId;

    public CategoryChangedEvent(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Also returns categoryId, because no separate region id is stored.
     */
    public int getRegionId() {
        return categoryId;
    }
}
