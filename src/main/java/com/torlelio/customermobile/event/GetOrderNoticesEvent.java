/*
 * Carries a list of OrderDetail objects, the same element type GetOrderDetailEvent wraps singly,
 * kept by reference.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.OrderDetail;

import java.util.ArrayList;

public class GetOrderNoticesEvent {
    private ArrayList<OrderDetail> orders;

    public GetOrderNoticesEvent(ArrayList<OrderDetail> orders) {
        this.orders = orders;
    }

    public ArrayList<OrderDetail> getOrders() {
        return orders;
    }
}
