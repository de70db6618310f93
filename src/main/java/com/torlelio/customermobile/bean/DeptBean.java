/*
 * A read-only department entry. The icon name is meant to be completed into an image address by
 * whoever shows it.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * A department: id, name and the name of its icon image (without base url and ".png").
 */
public class DeptBean implements Serializable {

    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
