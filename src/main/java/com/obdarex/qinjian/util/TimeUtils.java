/*
 * Turns hour and minute pairs, calendar dates and millisecond timestamps into display texts, and
 * builds millisecond timestamps from a date or a time of day. All formatting uses the Chinese
 * locale, and the timestamp methods use the device's default time zone.
 */
package com.obdarex.qinjian.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the device and calendar screens (also reached under the name
 * TimeFormatUtils).
 */
public class TimeUtils {

    /** 24 小时制，如 07:05、19:30 */
    public static String formatTime24(int hour, int minute) {
        return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
    }

    /** 12 小时制，如 上午 7:05、下午 7:30 */
    public static String formatTime12(int hour, int minute) {
        // Maps 0 and 12 to 12 and every other hour to hour mod 12, while the morning/afternoon
        // label still comes from the 24-hour value: hour 0 gives the morning label with 12:xx, and
        // hour 13 gives the afternoon label with 1:xx.
        int h = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.CHINA, "%s %d:%02d", hour < 12 ? "上午" : "下午", h, minute);
    }

    /** 年-月-日，月份从 1 开始 */
    public static String formatYearMonthDay(int year, int month, int day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * callers.
     */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }

    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /** 时长，如 05:09 或 1:05:09 */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Example: 3,909,000 ms is 3909 s, giving h = 1, m = 5 and s = 9, so the text is
        // "1:05:09". Under one hour, the hour part is dropped and minutes are zero-padded, as in
        // "05:09".
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** 月份从 0 开始（同 Calendar.MONTH），时间为当天 0 点 */
    public static long toMillis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Clearing first removes the current time of day and milliseconds left by getInstance, so
        // the result is exactly midnight of that date.
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    /** 同一天的 hour:minute */
    public static long atTimeOfDay(long timeMillis, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Zeroing seconds and milliseconds makes the result land exactly on hour:minute of the
        // same calendar day.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
