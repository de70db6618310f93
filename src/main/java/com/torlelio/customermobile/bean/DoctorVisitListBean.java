/*
 * Wraps the list of dated visit entries. It is read-only and null until filled from outside.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class DoctorVisitListBean implements Serializable {

    private List<DoctorVisitBean> list;

    public List<DoctorVisitBean> getList() {
        return list;
    }
}
