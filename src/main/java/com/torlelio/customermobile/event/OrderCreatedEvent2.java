/*
 * Carries a whole Order object, rather than just an id as OrderCreatedEvent does.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Order;

public class OrderCreatedEvent2 {

    private Order order;

    public OrderCreatedEvent2(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }
}
