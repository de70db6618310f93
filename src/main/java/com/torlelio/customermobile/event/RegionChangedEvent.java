/*
 * Carries a single int region id, set once, with no range check.
 */
package com.torlelio.customermobile.event;

public class RegionChangedEvent {

    private int regionId;

    public RegionChangedEvent(int regionId) {
        this.regionId = regionId;
    }

    public int getRegionId() {
        return regionId;
    }
}
