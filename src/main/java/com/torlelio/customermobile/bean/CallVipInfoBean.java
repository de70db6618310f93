/*
 * Wraps one CallVipBean item that carries a VIP flag, a callCount, a totalMinute count and an
 * expiredTime value. item is public and also has accessors, so it can be read or replaced either
 * way.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class CallVipInfoBean implements Serializable {

    public CallVipBean item;

    public CallVipBean getItem() {
        return item;
    }

    public void setItem(CallVipBean item) {
        this.item = item;
    }

    public static class CallVipBean implements Serializable {
        private int callCount;
        private long expiredTime;
        private int totalMinute;
        /**
         * The accessors are isVip() and setVip, so bean-style introspection sees a property named
         * vip, not isVip.
         */
        private boolean isVip;

        public int getCallCount() {
            return callCount;
        }

        public long getExpiredTime() {
            return expiredTime;
        }

        public int getTotalMinute() {
            return totalMinute;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setCallCount(int callCount) {
            this.callCount = callCount;
        }

        public void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setTotalMinute(int totalMinute) {
            this.totalMinute = totalMinute;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }
    }
}
