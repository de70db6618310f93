/*
 * Carries a City list, keeping the caller's ArrayList instance rather than a copy.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.City;

import java.util.ArrayList;

/**
 * 获取城市列表
 */
public class GetCityEvent {
    private ArrayList<City> cityList;

    public GetCityEvent(ArrayList<City> cityList) {
        this.cityList = cityList;
    }

    public ArrayList<City> getCityList() {
        return cityList;
    }
}
