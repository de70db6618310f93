/*
 * Date formatting on SimpleDateFormat with the China locale, plus a chat-style relative display
 * built on comparing calendar days.
 */
package com.torlelio.customermobile.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateDisplay {

	/**
	 * 按指定格式输出日期, 例如 "yyyy-MM-dd"
	 */
	public static String formatDate2String(Date date, String pattern) {
		// A new formatter is built on every call, so callers share no formatter state; the China
		// locale gives Chinese weekday names for EEEE.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 聊天时间显示: 今天只显示时间, 昨天显示"昨天 HH:mm", 今年显示月日, 其他显示完整日期
	 */
	public static String display(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (isSameDay(now, calendar)) {
			return formatDate2String(date, "HH:mm");
		}
		Calendar yesterday = Calendar.getInstance();
		// Calendar carries the subtraction across month and year, so on January 1 the comparison
		// is with December 31 of the year before.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(yesterday, calendar)) {
			return "昨天 " + formatDate2String(date, "HH:mm");
		}
		if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
			return formatDate2String(date, "MM-dd HH:mm");
		}
		return formatDate2String(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 日期及星期, 例如 "2015-06-01 星期一"
	 */
	public static String displayDay(Date date) {
		return formatDate2String(date, "yyyy-MM-dd EEEE");
	}

	/**
	 * 时段: 12点及以前为上午, 13点到17点为下午, 18点以后为晚上
	 */
	public static String getDayPart(Date date) {
		int hour = Integer.parseInt(formatDate2String(date, "HH"));
		// The hour from HH runs 0 to 23, so hour 0 just after midnight also counts as 上午.
		if (hour <= 12) {
			return "上午";
		} else if (hour < 18) {
			return "下午";
		} else {
			return "晚上";
		}
	}

	/**
	 * 本地保存的图片/语音文件名(不含后缀), 由时间生成
	 */
	public static String mediaStoreContent(Date date) {
		return formatDate2String(date, "yyyyMMddHHmmssSSS");
	}

	private static boolean isSameDay(Calendar c1, Calendar c2) {
		// Two calendars are the same day when year and day-of-year both match; both come from
		// Calendar.getInstance with the default time zone.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
}
