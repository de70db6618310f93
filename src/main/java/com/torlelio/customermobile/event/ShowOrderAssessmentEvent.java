/*
 * Read-only holder for an order id string, fixed at construction, with no setter.
 */
package com.torlelio.customermobile.event;

public class ShowOrderAssessmentEvent {

    private String orderId;

    public ShowOrderAssessmentEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
