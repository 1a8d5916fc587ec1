package com.galtaren.lib.chartous.helpers;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers that drop the finer units of a time, e.g. 10:05:59 truncated by Seconds is 10:05:00.
 */
public class DateTimeEx {

    /**
     * The finest unit to drop; every unit finer than it is dropped too.
     */
    public enum TruncationType {
        Seconds,
        Minutes,
        Hours
    }

    /**
     * Returns the date with the units up to truncationType set to zero, in the default time zone.
     */
    public static Date Truncate(Date date, TruncationType truncationType) {
        // Calendar.getInstance uses the default time zone, so the units are dropped in local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        if (truncationType == TruncationType.Minutes || truncationType == TruncationType.Hours) {
            calendar.set(Calendar.MINUTE, 0);
        }
        if (truncationType == TruncationType.Hours) {
            // Hours also clears the hour, giving the start of the day: 10:05:59 truncated by Hours
            // is 00:00:00 of the same day.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        }
        return calendar.getTime();
    }
}
