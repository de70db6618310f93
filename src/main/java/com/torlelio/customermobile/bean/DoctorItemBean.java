/*
 * Wraps one DoctorBean under item. It is read-only here and null until filled.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class DoctorItemBean implements Serializable{

    private DoctorBean item;

    public DoctorBean getItem() {
        return item;
    }
}
