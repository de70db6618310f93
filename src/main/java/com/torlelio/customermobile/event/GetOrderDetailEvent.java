/*
 * Wraps one OrderDetail object, stored by reference with no null check and no setter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.OrderDetail;

/**
 * 获取到某个订单的详细信息
 */
public class GetOrderDetailEvent {
    private OrderDetail orderDetail;

    public GetOrderDetailEvent(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }
}
