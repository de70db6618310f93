/*
 * Three nested levels (item, then payInfo, then the fields), and any level may be null. All six
 * payment values are read-only strings and are passed on as they are.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * Wrapper for a WeChat payment order. item.payInfo holds what the WeChat SDK needs to pay:
 * appid, mchId (partner id), prepayId, nonceStr, timestamp and sign.
 */
public class WxPayResultBean implements Serializable {

    private WxPayItemBean item;

    public WxPayItemBean getItem() {
        return item;
    }

    /**
     * A wrapper holding just payInfo.
     */
    public static class WxPayItemBean implements Serializable {

        private WxPayInfoBean payInfo;

        public WxPayInfoBean getPayInfo() {
            return payInfo;
        }
    }

    /**
     * Read-only; the WeChat field names are kept as they are, so appid stays lower-case.
     */
    public static class WxPayInfoBean implements Serializable {

        private String appid;
        private String mchId;
        private String prepayId;
        private String nonceStr;
        /**
         * Kept as a string, not parsed into a number.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMchId() {
            return mchId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
