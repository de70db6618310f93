/*
 * Wraps one hospital profile in item, with setters on the wrapper and on every profile field, so a
 * profile can be built or edited in code. The profile holds contact details, text guides, images,
 * mode and rating values; each setter stores its argument unchecked, and each getter returns the
 * field unchanged. Because the profile class is nested static and Serializable, the wrapper can be
 * serialized whole. No serialVersionUID is declared, so changing any field changes the computed
 * one, and older serialized copies then fail to load.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class PublicHospitalInfoResultBean implements Serializable {
    /**
     * Null until setItem is called, so callers of getItem must handle null.
     */
    private PublicHospitalInfoBean item;

    public PublicHospitalInfoBean getItem() {
        return item;
    }

    public void setItem(PublicHospitalInfoBean item) {
        this.item = item;
    }

    public static class PublicHospitalInfoBean implements Serializable {
        private String address;
        private String avatar;
        /**
         * coordinate is one string; nothing here parses or checks it.
         */
        private String coordinate;
        private long createTime;
        private String description;
        private int id;
        /**
         * isMedicare and recommendMode are int codes, not booleans; 0 is both the default and a
         * value that can be set, so the two cannot be told apart.
         */
        private int isMedicare;
        private String medicareTips;
        private String modeDesc;
        private String name;
        /**
         * orderCount is int and 0 when unset; setOrderCount stores negative values as given.
         */
        private int orderCount;
        private String parkingGuide;
        private String phone;
        private String qualification;
        private int recommendMode;
        private String recommendReason;
        /**
         * reputation is a double kept without rounding or range check, so setReputation(4.75)
         * stores 4.75 as it is.
         */
        private double reputation;
        private String sendNumberDes;
        private String tag;
        private String upmarketImage;
        /**
         * upmarketImage, avatar and visitingCard are plain strings; nothing here checks their
         * form.
         */
        private String visitingCard;

        public String getAddress() {
            return address;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public int getIsMedicare() {
            return isMedicare;
        }

        public String getMedicareTips() {
            return medicareTips;
        }

        public String getModeDesc() {
            return modeDesc;
        }

        public String getName() {
            return name;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public String getParkingGuide() {
            return parkingGuide;
        }

        public String getPhone() {
            return phone;
        }

        public String getQualification() {
            return qualification;
        }

        public int getRecommendMode() {
            return recommendMode;
        }

        public String getRecommendReason() {
            return recommendReason;
        }

        public double getReputation() {
            return reputation;
        }

        public String getSendNumberDes() {
            return sendNumberDes;
        }

        public String getTag() {
            return tag;
        }

        public String getUpmarketImage() {
            return upmarketImage;
        }

        public String getVisitingCard() {
            return visitingCard;
        }

        /**
         * Setters assign directly, so passing null clears a field.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsMedicare(int isMedicare) {
            this.isMedicare = isMedicare;
        }

        public void setMedicareTips(String medicareTips) {
            this.medicareTips = medicareTips;
        }

        public void setModeDesc(String modeDesc) {
            this.modeDesc = modeDesc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public void setParkingGuide(String parkingGuide) {
            this.parkingGuide = parkingGuide;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public void setRecommendMode(int recommendMode) {
            this.recommendMode = recommendMode;
        }

        public void setRecommendReason(String recommendReason) {
            this.recommendReason = recommendReason;
        }

        public void setReputation(double reputation) {
            this.reputation = reputation;
        }

        public void setSendNumberDes(String sendNumberDes) {
            this.sendNumberDes = sendNumberDes;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUpmarketImage(String upmarketImage) {
            this.upmarketImage = upmarketImage;
        }

        public void setVisitingCard(String visitingCard) {
            this.visitingCard = visitingCard;
        }
    }
}
