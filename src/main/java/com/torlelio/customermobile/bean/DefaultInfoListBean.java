/*
 * Carries a success flag, a failure text and a list of DefaultInfoBean items. There are no
 * setters, so the fields can only be filled through reflection or deserialization.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class DefaultInfoListBean implements Serializable {

    private String failDesc;
    private boolean success;
    private List<DefaultInfoBean> list;

    public String getFailDesc() {
        return failDesc;
    }

    public List<DefaultInfoBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }
}
