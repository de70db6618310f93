/*
 * Wraps a single CityBean as item, which stays null until setItem is called.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class CityInfoBean implements Serializable {

    private CityBean item;

    public CityBean getItem() {
        return item;
    }

    public void setItem(CityBean item) {
        this.item = item;
    }
}
