/*
 * Decides which calendar dates count for an alarm by looking up per-date boolean flags in
 * SharedPreferences, stepping a Calendar forward one day at a time until a date passes. Both
 * lookups use one key format, and each lookup bumps a global counter while
 * ChineseCalendarInfo.countEnabled is set.
 */
package com.peldavik.cloud.calendar;

import android.content.SharedPreferences;

import com.peldavik.aegis.PacifierInfo;

import java.util.Calendar;

public class ChineseCalendarUtils {
    /**
     * The key is year, month and day joined by '-' without padding, so month 3, day 5 gives a key
     * ending in "-3-5". A missing key reads as false.
     */
    public static boolean isChineseHolidayOrWorkday(SharedPreferences preferences, int year, int month, int day) {
        boolean counting = ChineseCalendarInfo.countEnabled;
        boolean ret = preferences.getBoolean(year + "-" + month + "-" + day, false);
        if (counting) {
            PacifierInfo.changeCounter++;
        }
        return ret;
    }

    /**
     * Mutates and returns the caller's Calendar. A date qualifies when it is unmarked and is
     * either a weekday or flagged in holidayPref. For example, an unflagged Saturday steps to
     * Sunday and then to Monday, which is returned if it is unmarked.
     */
    public static Calendar calculateDaysToNextAlarmWithoutHoliday(Calendar calendar, SharedPreferences holidayPref, SharedPreferences markedPref) {
        boolean check = !ChineseCalendarInfo.countEnabled;
        while (true) {
            if (check) {
                if (!isMarkedOnDate(calendar, markedPref) && (!isWeekend(calendar) || isHolidayOnDate(calendar, holidayPref))) {
                    return calendar;
                }
                check = false;
                continue;
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            check = true;
        }
    }

    private static boolean isWeekend(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
    }

    private static boolean isHolidayOnDate(Calendar calendar, SharedPreferences preferences) {
        return isChineseHolidayOrWorkday(preferences, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static boolean isMarkedOnDate(Calendar calendar, SharedPreferences markedPref) {
        return isChineseHolidayOrWorkday(markedPref, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
