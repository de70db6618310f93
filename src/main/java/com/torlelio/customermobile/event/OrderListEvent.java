/*
 * Carries one page of service orders together with the status it was requested for, so a receiver
 * can tell which status list the page belongs to.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HospitalServiceOrder;
import java.util.List;

public class OrderListEvent {

    private String status;
    private List<HospitalServiceOrder> orders;

    public OrderListEvent(String status, List<HospitalServiceOrder> orders) {
        this.status = status;
        this.orders = orders;
    }

    public String getStatus() {
        return status;
    }

    public List<HospitalServiceOrder> getOrders() {
        return orders;
    }
}
