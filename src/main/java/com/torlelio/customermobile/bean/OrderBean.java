/*
 * Holds one order as a read-only record: nothing in the class assigns its fields, so each keeps
 * its Java default (null for strings, 0 for numbers) unless filled by reflection or Java
 * deserialization. Every getter returns its field unchanged, except getTitle, which chooses
 * between two text fields. Instances are Serializable and hold only strings and primitives, so
 * they can be passed whole wherever a Serializable is accepted. No serialVersionUID is declared,
 * so adding, removing or retyping a field changes the computed one, and older serialized copies
 * then fail to load.
 */
package com.torlelio.customermobile.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class OrderBean implements Serializable {
    private String address;
    private String addressId;
    private String avatar;
    private int businessType;
    private int commission;
    /**
     * The time fields here (completeTime, createTime, endTime, scheduleTime, startTime, takeTime)
     * are long, so they can hold values past the int limit of 2,147,483,647; keep them long when
     * copying into the int time fields of the order detail item.
     */
    private long completeTime;
    private String confirmCode;
    /**
     * Ids are int and read 0 when unset, so a 0 cannot be told apart from a missing value.
     */
    private int consultantId;
    private String consultantName;
    private long createTime;
    private int customerId;
    private String customerName;
    private String cycle;
    private int depositAmount;
    private String deptName;
    private String deptRequirement;
    private long endTime;
    private int hospitalId;
    private String hospitalName;
    private String hospitalRequirement;
    private String icon;
    private int id;
    private String insuranceCode;
    private String insuranceName;
    /**
     * isRefundDeposit is an int, not a boolean; the class gives no meaning to its values and
     * getIsRefundDeposit returns it as stored.
     */
    private int isRefundDeposit;
    private int lastTimeToPay;
    private String mobile;
    private String orderNo;
    private int owner;
    private String ownerMobile;
    private String ownerName;
    /**
     * price and score are double, unlike the int price and score in the order detail item;
     * converting to int drops the fraction, so 12.5 becomes 12.
     */
    private double price;
    private int refundStatus;
    private long scheduleTime;
    private double score;
    private int segment;
    private String serviceHospitalName;
    private int settlementTag;
    private String source;
    private long startTime;
    private int status;
    private String statusName;
    private long takeTime;
    private int timeLimit;
    /**
     * title and titleName are both read by getTitle; titleName has no getter of its own.
     */
    private String title;
    private String titleName;
    private int type;
    private int visitSettingType;
    private String website;

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getCommission() {
        return commission;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public String getConfirmCode() {
        return confirmCode;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public String getConsultantName() {
        return consultantName;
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

    public String getCycle() {
        return cycle;
    }

    public int getDepositAmount() {
        return depositAmount;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptRequirement() {
        return deptRequirement;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalRequirement() {
        return hospitalRequirement;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInsuranceCode() {
        return insuranceCode;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public int getIsRefundDeposit() {
        return isRefundDeposit;
    }

    public int getLastTimeToPay() {
        return lastTimeToPay;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOwner() {
        return owner;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public double getPrice() {
        return price;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public double getScore() {
        return score;
    }

    public int getSegment() {
        return segment;
    }

    public String getServiceHospitalName() {
        return serviceHospitalName;
    }

    public int getSettlementTag() {
        return settlementTag;
    }

    public String getSource() {
        return source;
    }

    public long getStartTime() {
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

    // Falls back to titleName when no title is set.
    public String getTitle() {
        // TextUtils.isEmpty is true only for null and for a zero-length string: a title of null or
        // "" returns titleName, which may itself be null, while a title of one space is returned
        // as it is.
        if (TextUtils.isEmpty(title)) {
            return titleName;
        }
        return title;
    }

    public int getType() {
        return type;
    }

    public int getVisitSettingType() {
        return visitSettingType;
    }

    public String getWebsite() {
        return website;
    }
}
