/*
 * Bundles a success flag, a failure text and a list of HospitalBean. It is read-only, so all three
 * are filled from outside.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class HospitalListBean implements Serializable{

    private String failDesc;
    private boolean success;
    private List<HospitalBean> list;

    public String getFailDesc() {
        return failDesc;
    }

    public List<HospitalBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }
}
