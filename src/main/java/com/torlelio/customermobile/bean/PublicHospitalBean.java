/*
 * Two levels of nesting. getItem() may be null, and so may getItem().getList(), so callers have to
 * check both before reading the hospitals.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper whose item holds a list of public hospitals.
 */
public class PublicHospitalBean implements Serializable {

    /**
     * Null when the payload has no item.
     */
    private PublicHospitalListBean item;

    public PublicHospitalListBean getItem() {
        return item;
    }

    /**
     * The hospitals; the list is null when absent.
     */
    public static class PublicHospitalListBean implements Serializable {

        private List<HospitalBean> list;

        public List<HospitalBean> getList() {
            return list;
        }
    }
}
