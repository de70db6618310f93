/*
 * Carries one int order id, set once in the constructor.
 */
package com.torlelio.customermobile.event;

public class OrderCreatedEvent {

    private int orderId;

    public OrderCreatedEvent(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }
}
