/*
 * Wraps four counters under item. The outer class only holds the reference, and the inner class
 * stores each counter as a plain int with a getter and setter.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class HealthCardStatusBean implements Serializable {

    /**
     * item : {"accompanyNumber":88,"greenChanneNumber":88,"serviceAppointmentNumber":99,"specialistNumber":9999}
     */

    private HealthCardStatusItemBean item;

    /**
     * Returns null until the item is set, so readers must check it before reading any counter.
     */
    public HealthCardStatusItemBean getItem() {
        return item;
    }

    public void setItem(HealthCardStatusItemBean item) {
        this.item = item;
    }

    /**
     * Each counter is an int, which caps it at 2147483647. No counter is checked against zero or
     * any other limit here.
     */
    public static class HealthCardStatusItemBean implements Serializable {
        /**
         * accompanyNumber : 88
         * greenChanneNumber : 88
         * serviceAppointmentNumber : 99
         * specialistNumber : 9999
         */

        private int accompanyNumber;
        /**
         * Spelled greenChanneNumber in the field, getter and setter alike. A rename must change
         * all three together.
         */
        private int greenChanneNumber;
        private int serviceAppointmentNumber;
        private int specialistNumber;

        public int getAccompanyNumber() {
            return accompanyNumber;
        }

        public int getGreenChanneNumber() {
            return greenChanneNumber;
        }

        public int getServiceAppointmentNumber() {
            return serviceAppointmentNumber;
        }

        public int getSpecialistNumber() {
            return specialistNumber;
        }

        public void setAccompanyNumber(int accompanyNumber) {
            this.accompanyNumber = accompanyNumber;
        }

        public void setGreenChanneNumber(int greenChanneNumber) {
            this.greenChanneNumber = greenChanneNumber;
        }

        public void setServiceAppointmentNumber(int serviceAppointmentNumber) {
            this.serviceAppointmentNumber = serviceAppointmentNumber;
        }

        public void setSpecialistNumber(int specialistNumber) {
            this.specialistNumber = specialistNumber;
        }
    }
}
