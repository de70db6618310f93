/*
 * Carries a single int code, fixed at construction.
 */
package com.torlelio.customermobile.event;

public class CreateOrderEvent2 {

    private int code;

    public CreateOrderEvent2(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
