/*
 * Wraps two income amounts under item. The outer class holds the reference, and the inner class
 * holds the amounts as ints.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class InviteAccountBean implements Serializable {

    /**
     * item : {"canWithdrawIncome":0,"totalIncome":0}
     */

    private InviteAccountItemBean item;

    public InviteAccountItemBean getItem() {
        return item;
    }

    public void setItem(InviteAccountItemBean item) {
        this.item = item;
    }

    /**
     * Whole-number amounts only. Nothing checks that canWithdrawIncome stays at or below
     * totalIncome, and an unset amount reads as 0.
     */
    public static class InviteAccountItemBean implements Serializable {
        /**
         * canWithdrawIncome : 0
         * totalIncome : 0
         */

        private int canWithdrawIncome;
        private int totalIncome;

        public int getCanWithdrawIncome() {
            return canWithdrawIncome;
        }

        public int getTotalIncome() {
            return totalIncome;
        }

        public void setCanWithdrawIncome(int canWithdrawIncome) {
            this.canWithdrawIncome = canWithdrawIncome;
        }

        public void setTotalIncome(int totalIncome) {
            this.totalIncome = totalIncome;
        }
    }
}
