/*
 * Holds a list of hospital summaries, each with a name, an avatar, order and evaluation counts, a
 * medicare flag and a reputation score. Every entry field is settable, so entries can be built in
 * code. The list is stored and returned by reference, and no setter checks its argument.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class QuickRegisterHospitalListBean implements Serializable {
    public static class QuickRegisterHospitalBean implements Serializable {
        private String avatar;
        /**
         * evaluateCount and orderCount are separate int counts; nothing ties one to the other, and
         * both read 0 when unset.
         */
        private int evaluateCount;
        private int id;
        /**
         * isMedicare is an int rather than a boolean, matching the same field in the hospital
         * profile bean.
         */
        private int isMedicare;
        private String name;
        private int orderCount;
        /**
         * reputation is a double, so a value such as 4.5 keeps its fraction, unlike the int score
         * in the order detail item.
         */
        private double reputation;

        public String getAvatar() {
            return avatar;
        }

        public int getEvaluateCount() {
            return evaluateCount;
        }

        public int getId() {
            return id;
        }

        public int getIsMedicare() {
            return isMedicare;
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

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEvaluateCount(int evaluateCount) {
            this.evaluateCount = evaluateCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsMedicare(int isMedicare) {
            this.isMedicare = isMedicare;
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
    }

    private List<QuickRegisterHospitalBean> list;

    public List<QuickRegisterHospitalBean> getList() {
        return list;
    }

    public void setList(List<QuickRegisterHospitalBean> list) {
        this.list = list;
    }
}
