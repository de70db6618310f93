/*
 * Bundles a sort key, a level id and a minimum and maximum price, all set once in the constructor
 * and read back through getters.
 */
package com.torlelio.customermobile.event;

public class FilterChangedEvent2 {

    private String sortKey;
    private int levelId;
    private int minPrice;
    private int maxPrice;

    /**
     * No check is made that minPrice is at most maxPrice or that sortKey is non-null; every value
     * is kept exactly as given.
     */
    public FilterChangedEvent2(String sortKey, int levelId, int minPrice, int maxPrice) {
        this.sortKey = sortKey;
        this.levelId = levelId;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }
}
