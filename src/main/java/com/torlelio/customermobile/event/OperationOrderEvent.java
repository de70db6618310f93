/*
 * Carries one OperationOrder, stored by reference exactly as passed.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.OperationOrder;

public class OperationOrderEvent {

    private OperationOrder order;

    public OperationOrderEvent(OperationOrder order) {
        this.order = order;
    }

    public OperationOrder getOrder() {
        return order;
    }
}
