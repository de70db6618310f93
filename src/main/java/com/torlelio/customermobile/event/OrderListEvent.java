package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HospitalServiceOrder;
import java.util.List;

/**
 * Carries a list of HospitalServiceOrder items; the constructor keeps the caller's reference, so
 * null or empty passes straight through.
 */
public class OrderListEvent {

    private List<HospitalServiceOrder> orders;

    public OrderListEvent(List<HospitalServiceOrder> orders) {
        this.orders = orders;
    }

    public List<HospitalServiceOrder> getOrders() {
        return orders;
    }
}
