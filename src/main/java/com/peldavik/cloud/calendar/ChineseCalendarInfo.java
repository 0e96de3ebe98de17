/*
 * Holds lunar and solar calendar labels as plain strings with getters and setters, plus a global
 * flag that changes how ChineseCalendarUtils behaves. Every string field stays null until its
 * setter runs. Nothing ties the fields to one another, so callers keep them consistent.
 */
package com.peldavik.cloud.calendar;

public class ChineseCalendarInfo {
    /**
     * Shared static switch read by ChineseCalendarUtils. When true, each date lookup increments
     * PacifierInfo.changeCounter, and the next-alarm search skips the starting date and begins one
     * day later. Because it is mutable and static, a change affects every later call in the
     * process.
     */
    public static boolean countEnabled = false;
    private String lunarDate;
    private String lunarDay;
    private String lunarFestival;
    private String lunarMonth;
    private String lunarMonthDay;
    private String lunarNextMonth;
    private String lunarNextMonthYear;
    private String lunarPrevMonth;
    private String lunarPrevMonthYear;
    private String lunarYear;
    private String lunarYearMonth;
    private String solarFestival;
    private String solarTerm;

    /**
     * Getters return the stored reference as is, including null when no setter has run.
     */
    public String getLunarDate() {
        return this.lunarDate;
    }

    /**
     * Setters store the value without checks, so null and empty strings are kept unchanged.
     */
    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public String getLunarYear() {
        return this.lunarYear;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public String getLunarYearMonth() {
        return this.lunarYearMonth;
    }

    public void setLunarYearMonth(String lunarYearMonth) {
        this.lunarYearMonth = lunarYearMonth;
    }

    public String getLunarMonth() {
        return this.lunarMonth;
    }

    public void setLunarMonth(String lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public String getLunarNextMonth() {
        return this.lunarNextMonth;
    }

    public void setLunarNextMonth(String lunarNextMonth) {
        this.lunarNextMonth = lunarNextMonth;
    }

    public String getLunarNextMonthYear() {
        return this.lunarNextMonthYear;
    }

    public void setLunarNextMonthYear(String lunarNextMonthYear) {
        this.lunarNextMonthYear = lunarNextMonthYear;
    }

    public String getLunarPrevMonth() {
        return this.lunarPrevMonth;
    }

    public void setLunarPrevMonth(String lunarPrevMonth) {
        this.lunarPrevMonth = lunarPrevMonth;
    }

    public String getLunarPrevMonthYear() {
        return this.lunarPrevMonthYear;
    }

    public void setLunarPrevMonthYear(String lunarPrevMonthYear) {
        this.lunarPrevMonthYear = lunarPrevMonthYear;
    }

    public String getLunarDay() {
        return this.lunarDay;
    }

    public void setLunarDay(String lunarDay) {
        this.lunarDay = lunarDay;
    }

    public String getLunarMonthDay() {
        return this.lunarMonthDay;
    }

    public void setLunarMonthDay(String lunarMonthDay) {
        this.lunarMonthDay = lunarMonthDay;
    }

    public String getSolarTerm() {
        return this.solarTerm;
    }

    public void setSolarTerm(String solarTerm) {
        this.solarTerm = solarTerm;
    }

    public String getLunarFestival() {
        return this.lunarFestival;
    }

    public void setLunarFestival(String lunarFestival) {
        this.lunarFestival = lunarFestival;
    }

    public String getSolarFestival() {
        return this.solarFestival;
    }

    public void setSolarFestival(String solarFestival) {
        this.solarFestival = solarFestival;
    }
}
