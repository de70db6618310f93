/*
 * Carries a list of OperationItem items; the reference given is kept without copying and returned
 * unchanged by getOperationItems.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.OperationItem;
import java.util.List;

public class OperationItemListEvent {

    private List<OperationItem> operationItems;

    public OperationItemListEvent(List<OperationItem> operationItems) {
        this.operationItems = operationItems;
    }

    public List<OperationItem> getOperationItems() {
        return operationItems;
    }
}
