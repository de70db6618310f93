/*
 * Carries one pay-info item made of an outTradeNo string and a payInfo string, wrapped in an outer
 * serializable bean. Both strings are stored as given: nothing here builds, parses or checks them,
 * and item stays null until setItem is called.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class AlipayResultBean implements Serializable {

    private PayInfoBean item;

    public PayInfoBean getItem() {
        return item;
    }

    public void setItem(PayInfoBean item) {
        this.item = item;
    }

    public static class PayInfoBean implements Serializable {
        private String outTradeNo;
        private String payInfo;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getPayInfo() {
            return payInfo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }
    }
}
