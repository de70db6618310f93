/*
 * A read-only pair; id reads 0 and name reads null when they are not filled in.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * A plain id and name pair (titles, tags, illnesses ...).
 */
public class DefaultInfoBean implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
