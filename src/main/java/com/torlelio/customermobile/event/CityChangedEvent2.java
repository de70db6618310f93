/*
 * Carries only the new city's int id, without its name.
 */
package com.torlelio.customermobile.event;

public class CityChangedEvent2 {

    private int cityId;

    public CityChangedEvent2(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }
}
