/*
 * Holds a list of invite entries, each with avatar, mobile, nick_name, income, openTime and
 * statusName. openTime is a String here, unlike the long time fields in other beans, so it is
 * passed along as text and never converted. statusName is text too, so there is no status code to
 * branch on.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class CallInviteListBean implements Serializable {

    private List<CallInviteBean> list;

    public List<CallInviteBean> getList() {
        return list;
    }

    public void setList(List<CallInviteBean> list) {
        this.list = list;
    }

    public static class CallInviteBean implements Serializable {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        /**
         * income is an int, so it holds only whole amounts.
         */
        public int getIncome() {
            return income;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * The accessor keeps the field's underscore, so bean-style property matching sees a
         * property named nick_name.
         */
        public String getNick_name() {
            return nick_name;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        private int income;
        private String mobile;
        private String nick_name;
        private String openTime;
        private String statusName;
    }
}
