/*
 * Groups a hospital's offerings into two lists, check services and other services. Each list is
 * parsed by HospitalService.parseHospitalServiceList from its own array key.
 */
package com.torlelio.customermobile.model;

import java.util.List;

import org.json.JSONObject;

/**
 * 高端医院服务
 */
public class HighLevelHospitalService {
    private List<HospitalService> checkServiceList;//体检服务
    private List<HospitalService> otherServiceList;//其他服务

    /**
     * jsonObject must be non-null. A missing array key reaches the list parser as null from
     * optJSONArray, so that parser decides what the getters later return.
     */
    public static HighLevelHospitalService parseHighLevelHospitalService(JSONObject jsonObject) {
        HighLevelHospitalService hospitalService = new HighLevelHospitalService();
        hospitalService.setCheckServiceList(HospitalService.parseHospitalServiceList(jsonObject.optJSONArray("checkServiceList")));
        hospitalService.setOtherServiceList(HospitalService.parseHospitalServiceList(jsonObject.optJSONArray("otherServiceList")));

        return hospitalService;
    }

    public List<HospitalService> getCheckServiceList() {
        return checkServiceList;
    }

    public List<HospitalService> getOtherServiceList() {
        return otherServiceList;
    }

    public void setCheckServiceList(List<HospitalService> checkServiceList) {
        this.checkServiceList = checkServiceList;
    }

    public void setOtherServiceList(List<HospitalService> otherServiceList) {
        this.otherServiceList = otherServiceList;
    }
}
