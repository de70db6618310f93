/*
 * Carries an int tapFlag alongside a list of OperationOrder items; both are set once in the
 * constructor and returned unchanged by their getters.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.OperationOrder;
import java.util.List;

public class OperationOrderListEvent {

    private int tapFlag;
    private List<OperationOrder> orders;

    public OperationOrderListEvent(int tapFlag, List<OperationOrder> orders) {
        this.tapFlag = tapFlag;
        this.orders = orders;
    }

    public int getTapFlag() {
        return tapFlag;
    }

    public List<OperationOrder> getOrders() {
        return orders;
    }
}
