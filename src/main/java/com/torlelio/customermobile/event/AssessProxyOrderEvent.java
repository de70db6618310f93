/*
 * Holds one order id string, set once by the constructor and read back unchanged.
 */
package com.torlelio.customermobile.event;

public class AssessProxyOrderEvent {
    private String orderId;

    public AssessProxyOrderEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
