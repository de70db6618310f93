/*
 * Carries the full city list and a separate hot-city list as two independent references; nothing
 * links or deduplicates them.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.City;
import java.util.List;

public class CityListEvent {

    private List<City> cities;
    private List<City> hotCities;

    public CityListEvent(List<City> cities, List<City> hotCities) {
        this.cities = cities;
        this.hotCities = hotCities;
    }

    public List<City> getCities() {
        return cities;
    }

    public List<City> getHotCities() {
        return hotCities;
    }
}
