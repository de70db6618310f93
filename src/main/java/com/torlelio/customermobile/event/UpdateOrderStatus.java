/*
 * Wraps one int status value, set by the constructor and never changed.
 */
package com.torlelio.customermobile.event;

public class UpdateOrderStatus {

    private int status;

    public UpdateOrderStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
