/*
 * Carries one InsuranceOrder, stored by reference and returned exactly as it was given.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.InsuranceOrder;

public class OrderLoadedEvent {

    private InsuranceOrder order;

    public OrderLoadedEvent(InsuranceOrder order) {
        this.order = order;
    }

    public InsuranceOrder getOrder() {
        return order;
    }
}
