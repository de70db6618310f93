/*
 * Wraps a success flag, a failure description and a list of areas, each with code, id, name,
 * parentId and selectable fields. Neither class has setters or value-taking constructors, so the
 * fields can be filled only by code that writes private fields directly, such as a
 * reflection-based deserializer. Until then, the list and strings are null and the numbers are 0.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class AreaListBean implements Serializable {

    private String failDesc;
    private List<AreaBean> list;
    private boolean success;

    public String getFailDesc() {
        return failDesc;
    }

    public List<AreaBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class AreaBean implements Serializable {

        private String code;
        private int id;
        private String name;
        private int parentId;
        private int selectable;

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }

        public int getSelectable() {
            return selectable;
        }
    }
}
