/*
 * Wraps one created order, CreateOrderBean, with its customer, consultant, hospital, department,
 * schedule, price and status fields. The outer bean exposes only getItem and has no setter, while
 * the inner bean has getters and setters for most of its fields. The item is therefore filled by
 * code that writes the private field directly and is then read or adjusted through the inner
 * accessors. No field is validated or derived from another.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class CreateOrderResultBean implements Serializable {

    private CreateOrderBean item;

    public CreateOrderBean getItem() {
        return item;
    }

    public static class CreateOrderBean implements Serializable {

        /**
         * address, hospitalName and treatmentHospital are three independent strings, and the bean
         * never copies one into another.
         */
        private String address;
        /**
         * businessType and type are separate ints, and neither is derived from the other.
         */
        private int businessType;
        /**
         * commission is an int while price is a double, so price can hold a fractional amount such
         * as 9.9 but commission only whole numbers.
         */
        private int commission;
        private int consultantId;
        private String consultantName;
        /**
         * createTime and scheduleTime are longs, while startTime and endTime are ints capped at
         * 2147483647, so the two pairs do not share a value range.
         */
        private long createTime;
        private int customerId;
        private String customerName;
        private String deptName;
        private int endTime;
        private String hospitalName;
        private int id;

        public String getAddress() {
            return address;
        }

        public int getBusinessType() {
            return businessType;
        }

        public int getCommission() {
            return commission;
        }

        public int getConsultantId() {
            return consultantId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getDeptName() {
            return deptName;
        }

        public int getEndTime() {
            return endTime;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public double getPrice() {
            return price;
        }

        public int getQuestionLimit() {
            return questionLimit;
        }

        public long getScheduleTime() {
            return scheduleTime;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getTimeLimit() {
            return timeLimit;
        }

        public String getTreatmentHospital() {
            return treatmentHospital;
        }

        public int getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }

        public void setConsultantId(int consultantId) {
            this.consultantId = consultantId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setQuestionLimit(int questionLimit) {
            this.questionLimit = questionLimit;
        }

        public void setScheduleTime(long scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTimeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
        }

        public void setTreatmentHospital(String treatmentHospital) {
            this.treatmentHospital = treatmentHospital;
        }

        public void setType(int type) {
            this.type = type;
        }

        private String mobile;
        private String orderNo;
        private double price;
        private int questionLimit;
        private long scheduleTime;
        private int startTime;
        /**
         * status is a bare int, and no code here maps its values to meanings.
         */
        private int status;
        /**
         * questionLimit and timeLimit have no range enforced and read 0 when unset.
         */
        private int timeLimit;
        private String treatmentHospital;
        private int type;
    }
}
