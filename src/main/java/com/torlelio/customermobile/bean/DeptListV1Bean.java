/*
 * Same wrapper shape as the DeptBean list, but it holds DeptV1Bean entries. The setter stores the
 * caller's list reference, not a copy.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class DeptListV1Bean implements Serializable{

    private List<DeptV1Bean> list;

    public List<DeptV1Bean> getList() {
        return list;
    }

    public void setList(List<DeptV1Bean> list) {
        this.list = list;
    }
}
