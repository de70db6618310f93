/*
 * Holds a list of withdrawal flow entries, each with a time string, an int money amount and a
 * status name.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class InviteWithdrawFlowBean implements Serializable {

    private List<InviteWithdrawFlowItemBean> list;

    public List<InviteWithdrawFlowItemBean> getList() {
        return list;
    }

    public void setList(List<InviteWithdrawFlowItemBean> list) {
        this.list = list;
    }

    public static class InviteWithdrawFlowItemBean implements Serializable {

        /**
         * Kept as unparsed text, and nothing here converts it to a date or time.
         */
        private String flowTime;
        private int money;
        /**
         * The status comes as a string rather than a numeric code, and nothing here maps or
         * validates it.
         */
        private String statusName;

        public String getFlowTime() {
            return flowTime;
        }

        public int getMoney() {
            return money;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setFlowTime(String flowTime) {
            this.flowTime = flowTime;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }
    }
}
