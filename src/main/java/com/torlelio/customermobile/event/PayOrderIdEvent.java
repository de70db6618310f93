/*
 * Passes one pay order id as a string; empty or null values are kept as they are.
 */
package com.torlelio.customermobile.event;

public class PayOrderIdEvent {

    private String payOrderId;

    public PayOrderIdEvent(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPayOrderId() {
        return payOrderId;
    }
}
