/*
 * Pairs a consultant id with a count of seconds; neither int is checked, so zero or negative
 * seconds pass through as given.
 */
package com.torlelio.customermobile.event;

public class StartCountDownEvent {

    private int consultantId;

    private int seconds;

    public StartCountDownEvent(int consultantId, int seconds) {
        this.consultantId = consultantId;
        this.seconds = seconds;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public int getSeconds() {
        return seconds;
    }
}
