/*
 * Carries an order type as a String, fixed at construction and read-only.
 */
package com.torlelio.customermobile.event;

public class UpdateOrderTypeEvent {

    private String type;

    public UpdateOrderTypeEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
