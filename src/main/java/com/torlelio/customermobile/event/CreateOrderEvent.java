/*
 * Wraps an Order by reference, so later changes to that object show through getOrder.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Order;

/**
 * 创建订单
 */
public class CreateOrderEvent {

    private Order order;// 订单

    public CreateOrderEvent(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }
}
