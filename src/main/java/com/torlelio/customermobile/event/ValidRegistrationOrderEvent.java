/*
 * Bundles an order number, an action and a remark string with two validity flags, for the code and
 * for the mobile number, all fixed in the constructor and exposed read-only.
 */
package com.torlelio.customermobile.event;

//事件参数
public class ValidRegistrationOrderEvent {

    private String orderNo;         //订单号
    private String action;          //操作
    private String mark;            //情况说明
    private boolean codeValid;      //验证码是否正确
    private boolean mobileValid;    //手机是否正确

    /**
     * Arguments are stored as given, with no null or format checks; the two booleans are
     * positional, so passing codeValid and mobileValid in swapped order still compiles.
     */
    public ValidRegistrationOrderEvent(String orderNo, String action, String mark,
                                       boolean codeValid,boolean mobileValid) {
        this.orderNo = orderNo;
        this.action = action;
        this.mark = mark;
        this.codeValid = codeValid;
        this.mobileValid = mobileValid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAction() {
        return action;
    }

    public String getMark() {
        return mark;
    }

    public boolean getCodeValid() {
        return codeValid;
    }

    public boolean getMobileValid() {
        return mobileValid;
    }
}
