/*
 * Wraps a list of case entries, each with an id, a creation time, text and an images string.
 * Neither class has setters, so values arrive only through code that writes private fields
 * directly, and the list is null until that happens.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class CallCaseListBean implements Serializable {

    private List<CallCaseBean> list;

    public List<CallCaseBean> getList() {
        return list;
    }

    public static class CallCaseBean implements Serializable {

        private long createTime;
        private int id;
        private String images;
        private String text;

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getText() {
            return text;
        }
    }
}
