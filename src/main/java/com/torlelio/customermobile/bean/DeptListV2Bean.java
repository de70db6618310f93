/*
 * Wraps a list of DeptV2Bean entries. getList returns the stored reference, so editing that list
 * changes this bean's contents.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class DeptListV2Bean implements Serializable{

    private List<DeptV2Bean> list;

    public List<DeptV2Bean> getList() {
        return list;
    }

    public void setList(List<DeptV2Bean> list) {
        this.list = list;
    }
}
