/*
 * The flag lives in each instance, starts false, and each setOrderChanged call overwrites it.
 */
package com.torlelio.customermobile.service.local;

import org.androidannotations.annotations.EBean;

/**
 * Marks that the visit order of a payment page has changed.
 */
@EBean
public class OrderStatusService {

    private boolean orderChanged;

    public void setOrderChanged(boolean orderChanged) {
        this.orderChanged = orderChanged;
    }

}
