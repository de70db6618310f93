/*
 * Carries a city id and a hospital id as a pair; the constructor takes the city first, then the
 * hospital.
 */
package com.torlelio.customermobile.event;

public class CityHospitalSelectedEvent {

    private int cityId;
    private int hospitalId;

    public CityHospitalSelectedEvent(int cityId, int hospitalId) {
        this.cityId = cityId;
        this.hospitalId = hospitalId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getHospitalId() {
        return hospitalId;
    }
}
