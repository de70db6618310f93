/*
 * Carries a single balance as a double, fixed when the event is built.
 */
package com.torlelio.customermobile.event;

public class BalanceUpdateEvent {

    private double balance;

    public BalanceUpdateEvent(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }
}
