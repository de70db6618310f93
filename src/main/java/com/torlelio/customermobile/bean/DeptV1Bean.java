/*
 * Groups a named entry with an int Important value and a nested list of DeptSubBean children.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class DeptV1Bean implements Serializable{

    private int Important;
    private String name;
    private List<DeptSubBean> deptList;

    public List<DeptSubBean> getDeptList() {
        return deptList;
    }

    public int getImportant() {
        return Important;
    }

    public String getName() {
        return name;
    }

    public void setDeptList(List<DeptSubBean> deptList) {
        this.deptList = deptList;
    }

    /**
     * The field is capitalized, so the lowercase parameter does not shadow it and no this. prefix
     * is needed.
     */
    public void setImportant(int important) {
        Important = important;
    }

    public void setName(String name) {
        this.name = name;
    }
}
