/*
 * A read-only wrapper whose only field is the list of DeptBean entries.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fixed list of departments offered for visits; the list is null when absent.
 */
public class FixedDeptListBean implements Serializable {

    private List<DeptBean> list;

    public List<DeptBean> getList() {
        return list;
    }
}
