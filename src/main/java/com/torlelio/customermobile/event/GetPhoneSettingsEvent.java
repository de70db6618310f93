/*
 * Holds two ints, a price and a time limit, stored with no range or sign check.
 */
package com.torlelio.customermobile.event;

/**
 * 获取电话配置信息
 */
public class GetPhoneSettingsEvent {
    private int price;
    private int timeLimit;

    public GetPhoneSettingsEvent(int price, int timeLimit) {
        this.price = price;
        this.timeLimit = timeLimit;
    }

    public int getPrice() {
        return price;
    }

    public int getTimeLimit() {
        return timeLimit;
    }
}
