/*
 * One read-only int price inside an item wrapper that may be null.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * Wrapper whose item holds a doctor's visit information; price is the visit price in yuan.
 */
public class VisitInfoItemBean implements Serializable {

    private VisitInfoBean item;

    public VisitInfoBean getItem() {
        return item;
    }

    public static class VisitInfoBean implements Serializable {

        /**
         * Held as an int, so only whole yuan amounts can be represented.
         */
        private int price;

        public int getPrice() {
            return price;
        }
    }
}
