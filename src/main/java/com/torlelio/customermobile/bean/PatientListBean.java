/*
 * Holds the user's patients. PatientBean is the one bean here with setters for every field, so the
 * same type serves both for parsed server entries and for patients built on the device.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's patients (people a visit can be booked for); the list is null when absent.
 */
public class PatientListBean implements Serializable {

    private List<PatientBean> list;

    public List<PatientBean> getList() {
        return list;
    }

    /**
     * One patient. The screens also build it from a picked contact with the setters.
     */
    public static class PatientBean implements Serializable {

        /**
         * A patient built on the device from a contact has id 0 unless setId is called.
         */
        private int id;
        private String name;
        private String cardNo;
        /**
         * An int code; this class does not fix which number stands for which gender.
         */
        private int gender;
        private int age;
        private String mobile;
        /**
         * An int code whose values are not interpreted in this class.
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCardNo() {
            return cardNo;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getMobile() {
            return mobile;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The setters only assign their field and check nothing, so any value, including null, is
         * accepted.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
