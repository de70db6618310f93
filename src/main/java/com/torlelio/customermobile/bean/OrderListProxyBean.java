/*
 * Holds a success flag, failDesc and a list of order entries, each with a customer, a doctor name,
 * hospital and department, payment and settlement state. Every field is read-only and keeps its
 * Java default until filled by reflection or deserialization. getList returns the stored list
 * itself, which is null when nothing filled it.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListProxyBean implements Serializable {

    public static class OrderProxyBean implements Serializable {
        /**
         * actualPayment is an int while settlePrice is a String, so comparing them needs a parse
         * first: Integer.parseInt("120") gives 120, but text such as "12.5" throws
         * NumberFormatException.
         */
        private int actualPayment;
        private long createTime;
        private String customerName;
        private String doctorDept;
        private String doctorHospital;
        private String doctorName;
        private int id;
        private String settlePrice;
        /**
         * settleStatus and status are separate codes, each paired with its own text name field.
         */
        private int settleStatus;
        private String settleStatusName;
        private int status;
        private String statusName;

        public int getActualPayment() {
            return actualPayment;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getDoctorDept() {
            return doctorDept;
        }

        public String getDoctorHospital() {
            return doctorHospital;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public int getId() {
            return id;
        }

        public String getSettlePrice() {
            return settlePrice;
        }

        public int getSettleStatus() {
            return settleStatus;
        }

        public String getSettleStatusName() {
            return settleStatusName;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }
    }

    private String failDesc;
    private List<OrderProxyBean> list;
    private boolean success;

    public String getFailDesc() {
        return failDesc;
    }

    public List<OrderProxyBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }
}
