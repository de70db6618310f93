/*
 * Wraps a list of HospitalBannerBean entries. The setter keeps the caller's list reference, and
 * the getter returns it unchanged, or null.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class HospitalBannerListBean implements Serializable {

    private List<HospitalBannerBean> list;

    public List<HospitalBannerBean> getList() {
        return list;
    }

    public void setList(List<HospitalBannerBean> list) {
        this.list = list;
    }
}
