/*
 * Serializable bean for one bookable visit slot. It holds the date and weekday text, the segment,
 * and whether the slot can be ordered. It also holds the slot's settings: website, source type,
 * price, address, insurance and hospital name. Accessors store and return values as given, with no
 * checks. Being Serializable, an instance can be put into a Bundle or Intent extra.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;

/**
 * 一个可预约的就诊时段：日期、时段及该时段的就诊设置
 */
public class AccessVisitTimeData implements Serializable {

    /**
     * An explicit UID stops field changes from altering the JVM-computed one. Changing this value
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String date;
    private String week;
    private int segment;        //时段
    private int canOrder;       //1 为可预约
    private String website;
    private int visitSrcType;
    private String price;
    private String address;
    private int insurance;
    private String hospitalName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public int getCanOrder() {
        return canOrder;
    }

    public void setCanOrder(int canOrder) {
        this.canOrder = canOrder;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getVisitSrcType() {
        return visitSrcType;
    }

    public void setVisitSrcType(int visitSrcType) {
        this.visitSrcType = visitSrcType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
