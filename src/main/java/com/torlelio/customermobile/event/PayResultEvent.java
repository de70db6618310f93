/*
 * Immutable holder for one payment's parameters: an int type selector and seven strings, taken in
 * constructor order and read back unchanged.
 */
package com.torlelio.customermobile.event;

public class PayResultEvent {

    /**
     * Nothing here ties payType to which strings are filled in, so any pairing the sender chooses
     * passes through.
     */
    private int payType;
    private String alipayInfo;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * A string, not a number, so any numeric conversion is left to the reader.
     */
    private String timeStamp;
    private String sign;

    /**
     * Argument order matters: the seven trailing parameters are all Strings, so swapping two of
     * them still compiles.
     */
    public PayResultEvent(int payType, String alipayInfo, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        this.payType = payType;
        this.alipayInfo = alipayInfo;
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public int getPayType() {
        return payType;
    }

    public String getAlipayInfo() {
        return alipayInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
