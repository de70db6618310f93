/*
 * Carries an OrderDetail together with an int order type, both fixed at construction and returned
 * exactly as given.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.OrderDetail;

public class OrderCopyEvent {

    private OrderDetail order;
    private int orderType;

    public OrderCopyEvent(OrderDetail order, int orderType) {
        this.order = order;
        this.orderType = orderType;
    }

    public OrderDetail getOrder() {
        return order;
    }

    public int getOrderType() {
        return orderType;
    }
}
