/*
 * Carries one boolean payment result, set by the constructor and returned by isPaySuccess.
 */
package com.torlelio.customermobile.event;

public class CheckOrderStatusAfterPayEvent {
    public boolean paySuccess;

    public CheckOrderStatusAfterPayEvent(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
