/*
 * Carries a captcha validate code and a ticket, both fixed at construction.
 */
package com.torlelio.customermobile.event;

public class CaptchaResultEvent {

    private String validateCode;

    private String ticket;

    public CaptchaResultEvent(String validateCode, String ticket) {
        this.validateCode = validateCode;
        this.ticket = ticket;
    }

    public String getValidateCode() {
        return validateCode;
    }

    /**
     * getCaptchaCode and getCode return the same validateCode as getValidateCode.
     */
    public String getCaptchaCode() {
        return validateCode;
    }

    public String getCode() {
        return validateCode;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * getCaptchaTicket and getToken are further aliases that return the same ticket value.
     */
    public String getCaptchaTicket() {
        return ticket;
    }

    public String getToken() {
        return ticket;
    }
}
