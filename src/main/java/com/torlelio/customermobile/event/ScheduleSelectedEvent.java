/*
 * Pairs an int schedule type with a text string; nothing ties the two together, so a receiver gets
 * whatever combination the sender chose.
 */
package com.torlelio.customermobile.event;

public class ScheduleSelectedEvent {

    private int scheduleType;
    private String scheduleText;

    public ScheduleSelectedEvent(int scheduleType, String scheduleText) {
        this.scheduleType = scheduleType;
        this.scheduleText = scheduleText;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public String getScheduleText() {
        return scheduleText;
    }
}
