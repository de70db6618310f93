/*
 * Holds a single int named order, set once by the constructor.
 */
package com.torlelio.customermobile.event;

public class ServiceOrderCreatedEvent {

    private int order;

    public ServiceOrderCreatedEvent(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
