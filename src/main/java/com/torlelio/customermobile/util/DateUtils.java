/*
 * Thin wrappers that pass fixed or given patterns to DateDisplay.formatDate2String, and the day
 * period to DateDisplay.getDayPart.
 */
package com.torlelio.customermobile.util;

import java.util.Date;

/**
 * Date formatting for the order and question screens.
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        return DateDisplay.formatDate2String(date, pattern);
    }

    /**
     * The date as "yyyy-MM-dd".
     */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * Gives the same result as format(date, pattern) under a second name.
     */
    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * The time of day as "HH:mm".
     */
    public static String formatTime(Date date) {
        return format(date, "HH:mm");
    }

    /**
     * 上午 up to 12 o'clock, 下午 from 13 to 17, 晚上 from 18 (see DateDisplay.getDayPart).
     */
    public static String formatDayPeriod(Date date) {
        return DateDisplay.getDayPart(date);
    }
}
