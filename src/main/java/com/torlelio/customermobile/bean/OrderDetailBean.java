/*
 * Wraps a single order detail record in item; the outer class adds nothing but that holder with
 * its getter and setter. The item has a getter for each of its fields and public setters for most,
 * so a detail can be built or patched in code as well as received. Its field types differ from the
 * order list record: price, originalPrice and score are int here, and endTime and startTime are
 * int while createTime, scheduleTime and takeTime are long. All fields start at Java defaults, so
 * an unset int reads as 0 and an unset string as null.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {

    /**
     * Nested as a static class so it can be created and serialized without an outer instance; it
     * implements Serializable itself, which the outer class needs in order to serialize, because
     * it holds one in item.
     */
    public static class OrderDetailItemBean implements Serializable {
        /**
         * accompanyService, isInsurance and membershipCard are int values, not booleans; the class
         * gives them no meaning and stores whatever is set.
         */
        private int accompanyService;
        private String address;
        private String addressId;
        private int businessType;
        private int cancelType;
        private String cardNo;
        private String caseId;
        private int consultantId;
        private String consultantName;
        /**
         * coordinate is held as one string; nothing here splits or checks it.
         */
        private String coordinate;
        private long createTime;
        private int customerId;
        private String customerName;
        private String deptName;
        /**
         * endTime is int while createTime is long, so a long value above 2,147,483,647 has to be
         * cast to fit and then changes: (int) 3,000,000,000L gives -1,294,967,296.
         */
        private int endTime;
        private int hospitalId;
        private String hospitalName;
        private int id;
        private int isInsurance;
        private int lastTimeToPay;
        private int membershipCard;
        private String mobile;
        private String orderNo;
        private int orderProgress;
        /**
         * originalPrice and price are both int, so the fraction is dropped when a double price,
         * such as the one in the order list record, is cast to fit: (int) 99.9 gives 99.
         */
        private int originalPrice;
        private int outVisitStatus;
        private String ownerMobile;
        private String ownerName;
        private int price;
        /**
         * rejectReason is free text and stays null until set.
         */
        private String rejectReason;
        private long scheduleTime;
        private int score;
        /**
         * startTime shares the int range of endTime, so the same narrowing applies when a long is
         * cast into it.
         */
        private int startTime;
        private int status;
        private String statusName;
        private long takeTime;
        private int timeLimit;
        private int type;

        public int getAccompanyService() {
            return accompanyService;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressId() {
            return addressId;
        }

        public int getBusinessType() {
            return businessType;
        }

        public int getCancelType() {
            return cancelType;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCaseId() {
            return caseId;
        }

        public int getConsultantId() {
            return consultantId;
        }

        public String getConsultantName() {
            return consultantName;
        }

        public String getCoordinate() {
            return coordinate;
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

        public int getHospitalId() {
            return hospitalId;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public int getId() {
            return id;
        }

        public int getIsInsurance() {
            return isInsurance;
        }

        public int getLastTimeToPay() {
            return lastTimeToPay;
        }

        public int getMembershipCard() {
            return membershipCard;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderProgress() {
            return orderProgress;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public int getOutVisitStatus() {
            return outVisitStatus;
        }

        public String getOwnerMobile() {
            return ownerMobile;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public int getPrice() {
            return price;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public long getScheduleTime() {
            return scheduleTime;
        }

        public int getScore() {
            return score;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public long getTakeTime() {
            return takeTime;
        }

        public int getTimeLimit() {
            return timeLimit;
        }

        public int getType() {
            return type;
        }

        /**
         * Each setter stores its argument as given, with no checks, so negative numbers and null
         * strings are accepted and kept.
         */
        public void setAccompanyService(int accompanyService) {
            this.accompanyService = accompanyService;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public void setCancelType(int cancelType) {
            this.cancelType = cancelType;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        public void setConsultantId(int consultantId) {
            this.consultantId = consultantId;
        }

        public void setConsultantName(String consultantName) {
            this.consultantName = consultantName;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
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

        public void setHospitalId(int hospitalId) {
            this.hospitalId = hospitalId;
        }

        private void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsInsurance(int isInsurance) {
            this.isInsurance = isInsurance;
        }

        public void setLastTimeToPay(int lastTimeToPay) {
            this.lastTimeToPay = lastTimeToPay;
        }

        public void setMembershipCard(int membershipCard) {
            this.membershipCard = membershipCard;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderProgress(int orderProgress) {
            this.orderProgress = orderProgress;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setOutVisitStatus(int outVisitStatus) {
            this.outVisitStatus = outVisitStatus;
        }

        public void setOwnerMobile(String ownerMobile) {
            this.ownerMobile = ownerMobile;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public void setScheduleTime(long scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setTakeTime(long takeTime) {
            this.takeTime = takeTime;
        }

        public void setTimeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Null until setItem is called; getItem returns the same reference, so edits made through it
     * change this holder.
     */
    private OrderDetailItemBean item;

    public OrderDetailItemBean getItem() {
        return item;
    }

    public void setItem(OrderDetailItemBean item) {
        this.item = item;
    }
}
