/*
 * Models a list of call records. Each record holds start and end times, a duration string, a star
 * value and pushText, plus lists of pushed doctors and pushed hospitals. The outer bean holds only
 * the list of CallInfoBean, and each record refers to the static nested CallInfoDoctorBean and
 * CallInfoHospitalBean, so the whole graph serializes together. In every nested class the fields
 * are declared after their accessors, which makes no difference at runtime. Nothing here checks
 * values, so either pushed list may be null or empty and callers must handle both cases.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class CallInfoListBean implements Serializable {

    private List<CallInfoBean> list;

    public List<CallInfoBean> getList() {
        return list;
    }

    public void setList(List<CallInfoBean> list) {
        this.list = list;
    }

    /**
     * address, coordinate and distance are all strings, so distance arrives as text and is not
     * computed here from coordinate.
     */
    public static class CallInfoHospitalBean implements Serializable {

        private String address;

        public String getAddress() {
            return address;
        }

        /**
         * Both avatar and headImg are kept, and nothing in the bean chooses between them; the
         * doctor bean below has the same pair.
         */
        public String getAvatar() {
            return avatar;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public String getDistance() {
            return distance;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String avatar;
        private String coordinate;
        private String distance;
        private String headImg;
        private int id;
        private String name;

        public void setType() {
            type = type;
        }

        private int type;
    }

    /**
     * hospitalName here is plain text with no link to any CallInfoHospitalBean in the same record.
     */
    public static class CallInfoDoctorBean implements Serializable {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSpeciality() {
            return speciality;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSpeciality(String speciality) {
            this.speciality = speciality;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        private String deptName;
        private String headImg;
        private String hospitalName;
        private int id;
        private String name;
        private String speciality;
        private String titleName;
    }

    /**
     * duration is a String and is not computed from startTime and endTime, so the three values can
     * disagree.
     */
    public static class CallInfoBean implements Serializable {

        private String duration;

        public String getDuration() {
            return duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public List<CallInfoDoctorBean> getPushDoctor() {
            return pushDoctor;
        }

        public List<CallInfoHospitalBean> getPushHospital() {
            return pushHospital;
        }

        public String getPushText() {
            return pushText;
        }

        /**
         * star is a plain int with no range enforced, and it is 0 when unset.
         */
        public int getStar() {
            return star;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPushDoctor(List<CallInfoDoctorBean> pushDoctor) {
            this.pushDoctor = pushDoctor;
        }

        public void setPushHospital(List<CallInfoHospitalBean> pushHospital) {
            this.pushHospital = pushHospital;
        }

        public void setPushText(String pushText) {
            this.pushText = pushText;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        private long endTime;
        private int id;
        /**
         * The setters store the caller's list reference as is, so later changes to that list show
         * through getPushDoctor and getPushHospital.
         */
        private List<CallInfoDoctorBean> pushDoctor;
        private List<CallInfoHospitalBean> pushHospital;
        private String pushText;
        private int star;
        private long startTime;
    }
}
