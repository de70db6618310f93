/*
 * Carries a single int score, fixed at construction, with no range check.
 */
package com.torlelio.customermobile.event;

public class OrderStatusEvent {

    private int score;

    public OrderStatusEvent(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
