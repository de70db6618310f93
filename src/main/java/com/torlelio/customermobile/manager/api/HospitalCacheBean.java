/*
 * Holds one HighLevelHospital per id, in a map owned by the single shared instance.
 */
package com.torlelio.customermobile.manager.api;

import com.torlelio.customermobile.model.HighLevelHospital;

import org.androidannotations.annotations.EBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the hospitals whose pages were opened, by id, for as long as the app runs.
 */
@EBean(scope = EBean.Scope.Singleton)
public class HospitalCacheBean {

    private Map<Integer, HighLevelHospital> hospitals = new HashMap<Integer, HighLevelHospital>();

    public void save(HighLevelHospital hospital) {
        // A second hospital with the same id replaces the first; a null hospital throws on getId.
        hospitals.put(hospital.getId(), hospital);
    }
}
