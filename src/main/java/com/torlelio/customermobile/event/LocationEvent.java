/*
 * Carries one City, returned by reference exactly as it was passed in.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.City;

public class LocationEvent {

    private City city;

    public LocationEvent(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }
}
