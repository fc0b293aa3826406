/*
 * Joda-Time helpers that read the hour of a date, test hour ranges and move dates forward.
 */
package com.obbevio.utils;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class DateUtil {

    public static int getHourFromDate(DateTime dateTime) {
        return dateTime.hourOfDay().get();
    }

    public static boolean isBetweenHoursOfDay(DateTime dateTime, int startHour, int endHour) {
        int hourOfDay = dateTime.hourOfDay().get();
        // The range is half-open: with 9 and 18, hour 9 passes but hour 18 does not.
        return (hourOfDay >= startHour && hourOfDay < endHour);
    }

    public static DateTime addHours(DateTime now, int hours) {
        return now.plus(Duration.standardHours(hours));
    }

    public static DateTime tomorrow(DateTime now) {
        DateTime newDate = now.withHourOfDay(10);

        // Setting hour 10 keeps the minutes, so at 14:30 the result is 10:30, already past, and a
        // day is added; at 08:15 it stays 10:15 today.
        if (newDate.getMillis() < now.getMillis()) {
            newDate = newDate.plus(Duration.standardDays(1));
        }
        return newDate;
    }
}
