/*
 * Wraps a list of DeptBean under list. The list stays null until set, so it must be checked before
 * iterating.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class DeptListBean implements Serializable{

    private List<DeptBean> list;

    public List<DeptBean> getList() {
        return list;
    }

    public void setList(List<DeptBean> list) {
        this.list = list;
    }

}
