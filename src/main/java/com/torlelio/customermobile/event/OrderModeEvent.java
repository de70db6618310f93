/*
 * Holds one mode string, set at construction; a null or empty value is kept as is.
 */
package com.torlelio.customermobile.event;

/**
 * Carries the order mode the visit order list shows its details by.
 */
public class OrderModeEvent {

    private String mode;

    public OrderModeEvent(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
