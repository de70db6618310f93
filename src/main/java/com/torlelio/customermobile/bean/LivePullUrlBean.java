/*
 * Wraps one pull URL string under item. The outer getter returns null until item is set, and the
 * inner URL is stored without any format check.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class LivePullUrlBean implements Serializable {

    private LivePullUrlItemBean item;

    public LivePullUrlItemBean getItem() {
        return item;
    }

    public void setItem(LivePullUrlItemBean item) {
        this.item = item;
    }

    public static class LivePullUrlItemBean implements Serializable {

        private String pullUrl;

        public String getPullUrl() {
            return pullUrl;
        }

        public void setPullUrl(String pullUrl) {
            this.pullUrl = pullUrl;
        }
    }
}
