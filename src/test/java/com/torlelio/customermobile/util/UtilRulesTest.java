/*
 * Pins down the behaviour of the date, id-card and pinyin helpers with fixed inputs and expected
 * strings, using the local time zone of the run. Two small builders make the dates. One moves an
 * existing day to a given hour and minute, so the chat-time test can use today and yesterday. The
 * other builds an exact date with no seconds or milliseconds, so the formatted outputs are fully
 * predictable.
 */
package com.torlelio.customermobile.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.*;

/**
 * Rules of the helpers that the chat, registration, order and city/department screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    /**
     * Copies the day so the caller's Calendar is left untouched, then sets the hour and minute.
     * Seconds and milliseconds stay as they were in the copy.
     */
    private static Date at(Calendar day, int hour, int minute) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    /**
     * clear() zeroes every field first, so the result has no seconds or milliseconds. The month is
     * zero-based, as with Calendar.JUNE.
     */
    private static Date date(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTime();
    }

    @Test
    public void chatTime_shortensByHowRecentTheDayIs() {
        Calendar today = Calendar.getInstance();
        assertEquals("08:05", DateDisplay.display(at(today, 8, 5)));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天 23:10", DateDisplay.display(at(yesterday, 23, 10)));
        Calendar thisYear = Calendar.getInstance();
        // Picks a day earlier this year that is neither today nor yesterday. Day 1 is used
        // normally, but day 10 when today is day 1 to 3, where day 1 could be today or yesterday
        // and print the short forms instead. The expected month-day text follows the same choice.
        thisYear.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR) > 3 ? 1 : 10);
        String monthDay = thisYear.get(Calendar.DAY_OF_YEAR) == 1 ? "01-01" : "01-10";
        assertEquals(monthDay + " 09:30", DateDisplay.display(at(thisYear, 9, 30)));
        // A date in an earlier year gets the full date and time.
        assertEquals("2015-06-01 09:00", DateDisplay.display(date(2015, Calendar.JUNE, 1, 9)));
    }

    @Test
    public void dayPart_noonIsMorningEighteenIsEvening() {
        // Midnight counts as morning too. Morning runs from hour 0 through 12, afternoon from 13
        // to 17, and evening from 18.
        assertEquals("上午", DateUtils.formatDayPeriod(date(2015, Calendar.JUNE, 1, 0)));
        assertEquals("上午", DateDisplay.getDayPart(date(2015, Calendar.JUNE, 1, 12)));
        assertEquals("下午", DateDisplay.getDayPart(date(2015, Calendar.JUNE, 1, 13)));
        assertEquals("下午", DateDisplay.getDayPart(date(2015, Calendar.JUNE, 1, 17)));
        assertEquals("晚上", DateDisplay.getDayPart(date(2015, Calendar.JUNE, 1, 18)));
    }

    @Test
    public void dayFormats_dateTimeWeekdayAndFileName() {
        Date d = date(2015, Calendar.JUNE, 1, 14);
        assertEquals("2015-06-01 14:00", DateUtils.formatDate(d) + " " + DateUtils.formatTime(d));
        assertEquals("2015-06-01 星期一", DateDisplay.displayDay(d));
        // The media-store name is the date packed down to milliseconds. Its three trailing zeros
        // come from the milliseconds cleared in date().
        assertEquals("20150601140000000", DateDisplay.mediaStoreContent(d));
    }

    @Test
    public void idCard_checksLengthDigitsBirthDateAndCheckCharacter() {
        // The final check character is accepted as either X or x.
        assertTrue(new IdCardValidator("11010519491231002X").isValid());
        assertTrue(new IdCardValidator("11010519491231002x").isValid());
        assertTrue(new CheckIdCardHelper("11010519491231002X").validate());
        assertFalse(new IdCardValidator("110105194912310021").isValid());
        assertFalse(new CheckIdCardHelper("110105194912310021").validate());
        // right check character, but 30 February or a birth date in the future
        assertFalse(new IdCardValidator("110105194902300020").isValid());
        assertFalse(new IdCardValidator("110105209912310029").isValid());
        assertFalse(new IdCardValidator("1101051949A231002X").isValid());
        assertFalse(new IdCardValidator("11010519491231002").isValid());
        // A 15-character number with a real date passes, while the same form with 30 February
        // fails.
        assertTrue(new IdCardValidator("110105491231002").isValid());
        assertFalse(new IdCardValidator("110105490230002").isValid());
        // Empty and null input are both reported invalid rather than throwing.
        assertFalse(new IdCardValidator("").isValid());
        assertFalse(new IdCardValidator(null).isValid());
    }

    @Test
    public void cardNo_masksAllButFirstAndLastFour() {
        // Masking keeps the first four and last four characters. An 18-character number gets ten
        // stars, a 9-character one a single star, and an 8-character one has nothing between its
        // ends, so it comes back unchanged.
        assertEquals("1101**********1234", IdCardValidator.maskCardNo("110101199003071234"));
        assertEquals("1234*6789", IdCardValidator.formatCardNo("123456789"));
        assertEquals("12345678", IdCardValidator.mask("12345678"));
        assertNull(IdCardValidator.maskCardNo(null));
    }

    @Test
    public void pinyinFirstLetter_fromGb2312AreaCode() {
        assertEquals("B", PinyinUtil.getFirstLetter("北京"));
        assertEquals("S", PinyinUtil.getFirstLetter("上海"));
        assertEquals("T", PinyinUtil.getCapital("天津"));
        assertEquals("W", PinyinUtil.getFirstLetter("武汉"));
        assertEquals("J", PinyinUtil.getFirstLetter("京"));
        assertEquals("H", PinyinUtil.getFirstLetter("海"));
        // A leading Latin letter comes back upper-cased. Digits, characters the mapping does not
        // cover, empty text and null all give '#'.
        assertEquals("A", PinyinUtil.getFirstLetter("a区"));
        assertEquals("#", PinyinUtil.getFirstLetter("1号楼"));
        assertEquals("#", PinyinUtil.getFirstLetter("昊"));
        assertEquals("#", PinyinUtil.getFirstLetter(""));
        assertEquals("#", PinyinUtil.getFirstLetter(null));
    }
}
