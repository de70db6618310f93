/*
 * Holds a two-level department tree: the list holds parent entries, each naming a parentDept and
 * holding a secondDeptList of sub-entries that each carry one dept string. Both lists are stored
 * and returned by reference, so adding to a returned list changes the bean, and either list is
 * null until set.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class QuickRegisterDeptListBean implements Serializable {
    public static class QuickRegisterDeptItemBean implements Serializable {
        public static class QuickRegisterSubDeptItemBean implements Serializable {
            private String dept;

            public String getDept() {
                return dept;
            }

            public void setDept(String dept) {
                this.dept = dept;
            }
        }

        private String parentDept;
        /**
         * May be null or empty; nothing here replaces null with an empty list, so callers
         * iterating it must check for null.
         */
        private List<QuickRegisterSubDeptItemBean> secondDeptList;

        public String getParentDept() {
            return parentDept;
        }

        public List<QuickRegisterSubDeptItemBean> getSecondDeptList() {
            return secondDeptList;
        }

        public void setParentDept(String parentDept) {
            this.parentDept = parentDept;
        }

        public void setSecondDeptList(List<QuickRegisterSubDeptItemBean> secondDeptList) {
            this.secondDeptList = secondDeptList;
        }
    }

    private List<QuickRegisterDeptItemBean> list;

    public List<QuickRegisterDeptItemBean> getList() {
        return list;
    }

    public void setList(List<QuickRegisterDeptItemBean> list) {
        this.list = list;
    }
}
