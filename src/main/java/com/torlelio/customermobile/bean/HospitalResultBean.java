/*
 * Wraps a list of HospitalBeanV1 two levels deep, item then list. Either level may be null until
 * set.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class HospitalResultBean implements Serializable {

    private HospitalResultItemBean item;

    public HospitalResultItemBean getItem() {
        return item;
    }

    public void setItem(HospitalResultItemBean item) {
        this.item = item;
    }

    public static class HospitalResultItemBean implements Serializable {
        /**
         * Holds HospitalBeanV1, not HospitalBean, so its entries carry the list form of
         * brandDeptTag.
         */
        private List<HospitalBeanV1> list;

        public List<HospitalBeanV1> getList() {
            return list;
        }

        public void setList(List<HospitalBeanV1> list) {
            this.list = list;
        }
    }
}
