/*
 * Wraps a single CallConfigBean as item, which stays null until setItem is called.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class CallInfoConfigBean implements Serializable {

    private CallConfigBean item;

    public CallConfigBean getItem() {
        return item;
    }

    public void setItem(CallConfigBean item) {
        this.item = item;
    }
}
