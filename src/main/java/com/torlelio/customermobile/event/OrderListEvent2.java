/*
 * Carries a status string together with a list of InsuranceOrder items; both are stored as given,
 * and the list is kept by reference without copying.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.InsuranceOrder;
import java.util.List;

public class OrderListEvent2 {

    private String status;

    private List<InsuranceOrder> orders;

    public OrderListEvent2(String status, List<InsuranceOrder> orders) {
        this.status = status;
        this.orders = orders;
    }

    public String getStatus() {
        return status;
    }

    public List<InsuranceOrder> getOrders() {
        return orders;
    }
}
