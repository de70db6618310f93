/*
 * Carries an ArrayList of PhoneOrder entries, stored by reference at construction and returned as
 * the same instance.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.PhoneOrder;

import java.util.ArrayList;

/**
 * 获取手机端订单
 */
public class GetPhoneCalendarEvent {
    private ArrayList<PhoneOrder> orderList;

    public GetPhoneCalendarEvent(ArrayList<PhoneOrder> orderList) {
        this.orderList = orderList;
    }

    public ArrayList<PhoneOrder> getOrderList() {
        return orderList;
    }
}
