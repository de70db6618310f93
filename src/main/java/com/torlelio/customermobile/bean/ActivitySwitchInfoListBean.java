/*
 * Models a list of named entries, where each entry pairs a name with an item that holds an integer
 * id and a description. The list bean holds only the list, and no field is checked, so both the
 * list and any entry's item may be null.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class ActivitySwitchInfoListBean implements Serializable {

    private List<ActivitySwitchInfoBean> list;

    public List<ActivitySwitchInfoBean> getList() {
        return list;
    }

    public void setList(List<ActivitySwitchInfoBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances exist apart from the outer list bean and are reached only
     * through ActivitySwitchInfoBean.getItem.
     */
    public static class ActivitySwitchInfoItemBean implements Serializable {
        private String desc;
        private int id;

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class ActivitySwitchInfoBean implements Serializable {

        private ActivitySwitchInfoItemBean item;
        private String name;

        public ActivitySwitchInfoItemBean getItem() {
            return item;
        }

        public String getName() {
            return name;
        }

        public void setItem(ActivitySwitchInfoItemBean item) {
            this.item = item;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
