/*
 * Describes one doctor: identity, avatar, hospital and department links, title, counters, a
 * reputation score and three int flags. The cooperating hospitals come as a nested list of small
 * records, each with an id, a name and a payment flag. Every member is a plain getter or setter
 * with no validation, so any value is stored and returned as given, including null lists or
 * out-of-range flags.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class DoctorBean implements Serializable {

    private String avatar;
    private int cityId;
    /**
     * Department, hospital and title each come as an id plus a separate name. Nothing here keeps
     * the two in step, so setting one leaves the other unchanged.
     */
    private int deptId;
    private String deptName;
    private int hospitalId;
    private String hospitalName;
    private int id;
    private String introduction;
    /**
     * The three flags are ints, not booleans, so a value other than 0 or 1 is kept as is rather
     * than rejected.
     */
    private int isRecommend;//0:非推荐 1：推荐
    private int isWellKnown;//0:非名医 1:名医
    private String name;
    private int orderCount;
    /**
     * A double with no range check. Unlike the int counters it keeps fractions, for example 4.7.
     */
    private double reputation;
    private String speciality;
    private int titleId;
    private String titleName;
    private int visitSwitch; //0:关闭   1:开启
    /**
     * Null until set. setCoopHospitals stores the caller's list reference, so later edits to that
     * list show through here.
     */
    private List<DoctorCoopHospitalBean>coopHospitals;

    public String getAvatar() {
        return avatar;
    }

    public int getCityId() {
        return cityId;
    }

    public List<DoctorCoopHospitalBean> getCoopHospitals() {
        return coopHospitals;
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

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsWellKnown() {
        return isWellKnown;
    }

    public String getName() {
        return name;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public double getReputation() {
        return reputation;
    }

    public String getSpeciality() {
        return speciality;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public int getVisitSwitch() {
        return visitSwitch;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCoopHospitals(List<DoctorCoopHospitalBean> coopHospitals) {
        this.coopHospitals = coopHospitals;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsWellKnown(int isWellKnown) {
        this.isWellKnown = isWellKnown;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setReputation(double reputation) {
        this.reputation = reputation;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setVisitSwitch(int visitSwitch) {
        this.visitSwitch = visitSwitch;
    }

    /**
     * One cooperating hospital entry: an int id, a name and an int isAdvertsPay value. It has no
     * link back to the owning doctor.
     */
    public static class DoctorCoopHospitalBean implements Serializable{

        private int id;
        private int isAdvertsPay;
        private String name;

        public int getId() {
            return id;
        }

        public int getIsAdvertsPay() {
            return isAdvertsPay;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsAdvertsPay(int isAdvertsPay) {
            this.isAdvertsPay = isAdvertsPay;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
