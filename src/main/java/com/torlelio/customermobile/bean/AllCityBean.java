/*
 * Holds two separate lists of CityBean, hotList and list. The bean does not relate them, so one
 * city may appear in both, and either list is null until set.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class AllCityBean implements Serializable {

    private List<CityBean> hotList;
    private List<CityBean> list;

    public List<CityBean> getHotList() {
        return hotList;
    }

    public List<CityBean> getList() {
        return list;
    }

    public void setHotList(List<CityBean> hotList) {
        this.hotList = hotList;
    }

    public void setList(List<CityBean> list) {
        this.list = list;
    }
}
