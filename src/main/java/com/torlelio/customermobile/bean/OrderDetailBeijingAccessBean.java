/*
 * Carries one result with an outcome flag, success, and a text, faileDesc. Its item holds a single
 * entry's content, order number, customer, price, pay type and status. No setters exist at either
 * level, so all fields keep Java defaults (false, null, 0) unless filled by reflection or
 * deserialization.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class OrderDetailBeijingAccessBean implements Serializable {
    public static class OrderDetailBeijingAccessItemBean implements Serializable {
        private String content;
        private long createTime;
        private String customerName;
        private int id;
        private String mobile;
        private String name;
        private String orderNo;
        /**
         * payType, status and type are int codes with no meaning given here; statusName carries a
         * text form next to status.
         */
        private int payType;
        private int price;
        private int status;
        private String statusName;
        private int type;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getPayType() {
            return payType;
        }

        public int getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Spelled faileDesc in both the field and getFaileDesc, so callers must use that name;
     * renaming the field also changes the Java serialized form.
     */
    private String faileDesc;
    private OrderDetailBeijingAccessItemBean item;
    private boolean success;

    public String getFaileDesc() {
        return faileDesc;
    }

    public OrderDetailBeijingAccessItemBean getItem() {
        return item;
    }

    public boolean isSuccess() {
        return success;
    }
}
