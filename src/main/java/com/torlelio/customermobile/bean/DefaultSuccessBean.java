/*
 * Wraps one boolean under the key item. It has a plain getter and setter and reads false until it
 * is set.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class DefaultSuccessBean implements Serializable {

    /**
     * item : true
     */

    private boolean item;

    public boolean getItem() {
        return item;
    }

    public void setItem(boolean item) {
        this.item = item;
    }
}
