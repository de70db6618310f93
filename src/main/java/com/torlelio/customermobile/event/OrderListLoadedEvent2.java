/*
 * Carries a list of RechargeAmountInfo items; the reference is stored as passed and returned
 * unchanged by getList.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RechargeAmountInfo;
import java.util.List;

public class OrderListLoadedEvent2 {

    private List<RechargeAmountInfo> list;

    public OrderListLoadedEvent2(List<RechargeAmountInfo> list) {
        this.list = list;
    }

    public List<RechargeAmountInfo> getList() {
        return list;
    }
}
