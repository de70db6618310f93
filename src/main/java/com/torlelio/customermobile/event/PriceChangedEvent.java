/*
 * Carries a minimum and a maximum price as ints; the constructor does not check that min is at
 * most max, so a reversed pair passes through.
 */
package com.torlelio.customermobile.event;

public class PriceChangedEvent {

    private int minPrice;
    private int maxPrice;

    public PriceChangedEvent(int minPrice, int maxPrice) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }
}
