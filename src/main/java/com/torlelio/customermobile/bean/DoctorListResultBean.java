/*
 * Wraps a DoctorListBean under item. The setter replaces it, and the getter may return null.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class DoctorListResultBean implements Serializable {

    private DoctorListBean item;

    public DoctorListBean getItem() {
        return item;
    }

    public void setItem(DoctorListBean item) {
        this.item = item;
    }
}
