/*
 * A read-only wrapper with one page of DoctorBean entries.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of doctors; the list is null when absent.
 */
public class DoctorListBean implements Serializable {

    private List<DoctorBean> list;

    public List<DoctorBean> getList() {
        return list;
    }
}
