/*
 * Carries call settings: a callCount integer and two display strings, callTips and slogan. It is
 * the item type that CallInfoConfigBean wraps, and its fields are 0 and null until set.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class CallConfigBean implements Serializable {

    private int callCount;
    private String callTips;
    private String slogan;

    public int getCallCount() {
        return callCount;
    }

    public String getCallTips() {
        return callTips;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public void setCallTips(String callTips) {
        this.callTips = callTips;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
