/*
 * A read-only wrapper around one list of filter entries. Each entry's id and name have no setters,
 * so they keep their defaults (0 and null) unless filled in from outside.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * List of filter entries (for example the cities of a filter bar); the list is null when absent.
 */
public class DefaultFilterListBean implements Serializable {

    private List<DefaultFilterItemBean> list;

    public List<DefaultFilterItemBean> getList() {
        return list;
    }

    /**
     * One filter entry: id and the name shown for it.
     */
    public static class DefaultFilterItemBean implements Serializable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
