package com.fenmelor.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for notices.
 */
public class DateUtil {

    /**
     * Formats a notice time such as "2026-12-01 09:30:00" as "今天 09:30", "昨天 09:30" or
     * "12-01 09:30"; text that does not parse is returned unchanged.
     */
    public static String parseDateMessage(String publicTime) {
        Date date;
        try {
            // SimpleDateFormat is not thread-safe, so each call makes its own formatter.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(publicTime);
        } catch (ParseException e) {
            return publicTime;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (isSameDay(day, today)) {
            return "今天 " + time;
        }
        // Calendar.add carries across the year end, so on the first day of a year, the last day of
        // the previous year counts as yesterday.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(day, today)) {
            return "昨天 " + time;
        }
        // Older times and future days drop the year.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Days are compared by year and day of year in the default time zone, so the clock time plays
     * no part.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats seconds since the epoch with the pattern, in the default time zone.
     */
    public static String convert(long seconds, String pattern) {
        // Date takes milliseconds, e.g. 60 seconds becomes 60000.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
