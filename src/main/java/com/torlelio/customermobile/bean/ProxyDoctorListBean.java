/*
 * Holds a success flag, failDesc and a list of doctor entries with name, hospital, department,
 * city, contact and status. Entries are read-only except for capital, which setCapital can
 * overwrite after the list is filled. getList returns the stored list, so such changes stay in the
 * bean.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class ProxyDoctorListBean implements Serializable {

    public static class ProxyDoctorBean implements Serializable {
        /**
         * capital is the only entry field with a setter; setting it leaves city and every other
         * field untouched.
         */
        private String capital;
        private String city;
        private long createTime;
        private String dept;
        private String hospitalName;
        private int id;
        private String mobile;
        private String name;
        /**
         * refereeId is an int and reads 0 when unset, so 0 cannot be told apart from a missing
         * value.
         */
        private int refereeId;
        private int status;
        private String statusName;
        private String titleName;

        public String getCapital() {
            return capital;
        }

        public String getCity() {
            return city;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDept() {
            return dept;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public int getRefereeId() {
            return refereeId;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setCapital(String capital) {
            this.capital = capital;
        }
    }

    private String failDesc;
    private List<ProxyDoctorBean> list;
    private boolean success;

    public String getFailDesc() {
        return failDesc;
    }

    public List<ProxyDoctorBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }
}
