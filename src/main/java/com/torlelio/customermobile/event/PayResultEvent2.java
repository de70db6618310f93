/*
 * Reports one boolean success flag, set at construction and read through isSuccess.
 */
package com.torlelio.customermobile.event;

public class PayResultEvent2 {

    private boolean success;

    public PayResultEvent2(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
