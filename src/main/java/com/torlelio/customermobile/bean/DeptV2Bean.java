/*
 * Describes a top-level entry by int id and name, with its children in secondList of
 * DeptSubV2Bean. An unset id reads as 0.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class DeptV2Bean implements Serializable{

    private int id;
    private String name;
    private List<DeptSubV2Bean> secondList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DeptSubV2Bean> getSecondList() {
        return secondList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given list reference directly, so null clears the children and later edits by the
     * caller show through here.
     */
    public void setSecondList(List<DeptSubV2Bean> secondList) {
        this.secondList = secondList;
    }
}
