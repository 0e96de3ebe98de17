package com.peldavik.cloud.calendar;

import android.content.SharedPreferences;

import com.peldavik.aegis.PacifierInfo;

import java.util.Calendar;

public class ChineseCalendarUtils {
    public static boolean isChineseHolidayOrWorkday(SharedPreferences preferences, int year, int month, int day) {
        boolean counting = ChineseCalendarInfo.countEnabled;
        boolean ret = preferences.getBoolean(new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString(), false);
        if (counting) {
            int i = PacifierInfo.changeCounter + 1;
            PacifierInfo.changeCounter = i;
        }
        return ret;
    }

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
            calendar.add(6, 1);
            check = true;
        }
    }

    private static boolean isWeekend(Calendar calendar) {
        return calendar.get(7) == 1 || calendar.get(7) == 7;
    }

    private static boolean isHolidayOnDate(Calendar calendar, SharedPreferences preferences) {
        return isChineseHolidayOrWorkday(preferences, calendar.get(1), calendar.get(2) + 1, calendar.get(5));
    }

    private static boolean isMarkedOnDate(Calendar calendar, SharedPreferences markedPref) {
        return isChineseHolidayOrWorkday(markedPref, calendar.get(1), calendar.get(2) + 1, calendar.get(5));
    }
}
