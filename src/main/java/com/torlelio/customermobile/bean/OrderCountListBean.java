/*
 * Wraps a list of counters, each pairing a name, a num and a status, with setters on both levels
 * so the list and its entries can be built or changed in code.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCountListBean implements Serializable {
    public static class OrderCountBean implements Serializable {
        private String name;
        private int num;
        private int status;

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getStatus() {
            return status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Null until setList is called; the reference is stored and returned as given, not copied, and
     * must be a serializable List such as ArrayList for the bean to serialize.
     */
    private List<OrderCountBean> list;

    public List<OrderCountBean> getList() {
        return list;
    }

    public void setList(List<OrderCountBean> list) {
        this.list = list;
    }
}
