/*
 * Holds the details of one visit slot: hospital and department, int codes such as coopType,
 * segment and type, prices and stock. Getters cover only the hospital, department and code fields,
 * and there are no setters.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class DoctorVisitInfoBean implements Serializable {

    private String address;
    private String addressId;
    private int canOrder;
    private int coopType;
    private int deptId;
    private String deptName;
    private int hospitalId;
    private String hospitalName;
    private int insurance;
    private int isTemp;
    private int price;
    private int segment;
    private int servicePrice;
    private int stock;
    private String text;
    private int tradeType;
    private int type;
    private int vip;
    private int visitSrcType;

    /**
     * coopType, isTemp, segment and type are raw int codes with no mapping here. An unset one
     * reads as 0.
     */
    public int getCoopType() {
        return coopType;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getIsTemp() {
        return isTemp;
    }

    public int getSegment() {
        return segment;
    }

    public int getType() {
        return type;
    }
}
