/*
 * A read-only pair. sid and sname play the roles that id and name play in the other beans.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * A second-level department: sid is its id and sname its name.
 */
public class DeptSubV2Bean implements Serializable {

    private int sid;
    private String sname;

    public int getSid() {
        return sid;
    }

    public String getSname() {
        return sname;
    }
}
