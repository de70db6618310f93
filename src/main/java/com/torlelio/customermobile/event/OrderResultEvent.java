/*
 * Immutable record of one order outcome: a numeric status plus the order's id, number and payment
 * info, all set once in the constructor and only read back.
 */
package com.torlelio.customermobile.event;

public class OrderResultEvent {

    private int status;
    private String orderId;
    private String orderNo;
    /**
     * Kept as one opaque string; nothing here parses it.
     */
    private String payInfo;

    public OrderResultEvent(int status, String orderId, String orderNo, String payInfo) {
        this.status = status;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.payInfo = payInfo;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
