package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RechargeDiscount;
import java.util.List;

public class OrderListLoadedEvent2 {

    private List<RechargeDiscount> list;

    public OrderListLoadedEvent2(List<RechargeDiscount> list) {
        this.list = list;
    }

    public List<RechargeDiscount> getList() {
        return list;
    }
}
