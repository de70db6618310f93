/*
 * Carries a list of consult order history entries; the getter returns the same ArrayList, so edits
 * by any holder are shared.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ConsultOrderHistory;

import java.util.ArrayList;

/**
 * 获取订单列表
 */
public class GetConsultOrderHistoryEvent {
    private ArrayList<ConsultOrderHistory> orderHistories;

    public GetConsultOrderHistoryEvent(ArrayList<ConsultOrderHistory> orderHistories) {
        this.orderHistories = orderHistories;
    }

    public ArrayList<ConsultOrderHistory> getOrderHistories() {
        return orderHistories;
    }
}
