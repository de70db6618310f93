/*
 * Holds a gift address as one plain string, set once by the constructor.
 */
package com.torlelio.customermobile.event;

/**
 * 获取礼品接收地址
 */
public class GetGiftAddressEvent {
    private String address;

    public GetGiftAddressEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
