/*
 * Carries a city as both its int id and its name; nothing checks that the two match.
 */
package com.torlelio.customermobile.event;

public class CityChangedEvent {

    private int cityId;
    private String cityName;

    public CityChangedEvent(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
