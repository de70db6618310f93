/*
 * Wraps one RechargeRecord by reference: the getter hands back the very object the constructor
 * received.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RechargeRecord;

public class PaymentResultEvent {

    private RechargeRecord result;

    public PaymentResultEvent(RechargeRecord result) {
        this.result = result;
    }

    public RechargeRecord getResult() {
        return result;
    }
}
