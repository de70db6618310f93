/*
 * The list of cards for sale, each read-only. An entry's fields keep their defaults (0, null or
 * 0.0) when the payload omits them.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The health cards on sale; the list is null when absent.
 */
public class HealthCardListBean implements Serializable {

    private List<HealthCardBean> list;

    public List<HealthCardBean> getList() {
        return list;
    }

    /**
     * One health card: its type, name, descriptions, icon url and price in yuan.
     */
    public static class HealthCardBean implements Serializable {

        /**
         * An int code that tells the card kinds apart; nothing in this class gives meaning to its
         * values.
         */
        private int cardType;
        private String cardName;
        private String desc;
        private String additionDesc;
        private String icon;
        /**
         * Held as a double, so a fractional yuan amount such as 9.9 is kept as it is.
         */
        private double price;

        public int getCardType() {
            return cardType;
        }

        public String getCardName() {
            return cardName;
        }

        public String getDesc() {
            return desc;
        }

        public String getAdditionDesc() {
            return additionDesc;
        }

        public String getIcon() {
            return icon;
        }

        public double getPrice() {
            return price;
        }
    }
}
