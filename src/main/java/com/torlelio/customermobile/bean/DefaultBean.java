/*
 * Holds a generic result made of a success flag, an errorCode, a failDesc and an item kept as a
 * plain String. Because item is a String, any structured payload stays unparsed text here, and the
 * fields start at false, 0 and null until set.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class DefaultBean implements Serializable {

    private int errorCode;
    private String failDesc;
    private String item;
    private boolean success;

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public String getItem() {
        return item;
    }

    /**
     * The boolean is exposed as getSuccess, not isSuccess, so callers use that name.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
