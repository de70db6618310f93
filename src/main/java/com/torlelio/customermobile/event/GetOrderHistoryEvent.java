/*
 * Pairs an OrderHistory list with a type string; both are stored as given.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.OrderHistory;

import java.util.ArrayList;

/**
 * 获取多个订单列表
 */
public class GetOrderHistoryEvent {
    private String type;
    private ArrayList<OrderHistory> orderList;

    /**
     * The type string is kept as passed, with no check against any set of values, and null is
     * accepted.
     */
    public GetOrderHistoryEvent(String type, ArrayList<OrderHistory> orderList) {
        this.type = type;
        this.orderList = orderList;
    }

    public String getType() {
        return type;
    }

    public ArrayList<OrderHistory> getOrderList() {
        return orderList;
    }
}
