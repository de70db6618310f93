/*
 * A read-only pair. The name is held in dept, not in a field called name.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * A sub-department of a department group: id and its name in dept.
 */
public class DeptSubBean implements Serializable {

    private int id;
    private String dept;

    public int getId() {
        return id;
    }

    public String getDept() {
        return dept;
    }
}
