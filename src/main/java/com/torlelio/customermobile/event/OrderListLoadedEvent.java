/*
 * Carries a type string and the orders of that type. The list is declared as ArrayList rather than
 * List, so callers must pass and receive that concrete class.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.OrderHistory;
import java.util.ArrayList;

public class OrderListLoadedEvent {

    private String type;

    private ArrayList<OrderHistory> orders;

    public OrderListLoadedEvent(String type, ArrayList<OrderHistory> orders) {
        this.type = type;
        this.orders = orders;
    }

    public String getType() {
        return type;
    }

    public ArrayList<OrderHistory> getOrders() {
        return orders;
    }
}
