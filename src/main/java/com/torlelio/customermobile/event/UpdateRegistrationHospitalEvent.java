/*
 * Pairs a province id and a city id as Strings set together in the constructor and exposed only
 * through getters; the constructor does not check them, so either may be null.
 */
package com.torlelio.customermobile.event;

//更新省市事件
public class UpdateRegistrationHospitalEvent {

    private String provinceId;
    private String cityId;

    public UpdateRegistrationHospitalEvent(String provinceId, String cityId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }
}
