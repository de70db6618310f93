/*
 * Carries one OrderDetail, stored by reference and returned unchanged by getOrder.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.OrderDetail;

public class OrderDetailEvent {

    private OrderDetail order;

    public OrderDetailEvent(OrderDetail order) {
        this.order = order;
    }

    public OrderDetail getOrder() {
        return order;
    }
}
