/*
 * Nests a HospitalListBean under item, so the hospital list sits two levels deep: item, then list.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class HospitalListItemBean implements Serializable{

    private HospitalListBean item;

    public HospitalListBean getItem() {
        return item;
    }

    public void setItem(HospitalListBean item) {
        this.item = item;
    }
}
