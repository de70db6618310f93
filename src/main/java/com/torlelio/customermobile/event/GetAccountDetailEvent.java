/*
 * Carries a single balance as a double, set once and read through getBalance.
 */
package com.torlelio.customermobile.event;

/**
 * 获取用户积分详情
 */
public class GetAccountDetailEvent {
    private double balance;// 余额

    public GetAccountDetailEvent(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }
}
