/*
 * Holds a list of order records with a success flag and failDesc; all three are read-only here and
 * stay null or false until filled.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    private String failDesc;
    private List<OrderBean> list;
    private boolean success;

    public String getFailDesc() {
        return failDesc;
    }

    public List<OrderBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }
}
