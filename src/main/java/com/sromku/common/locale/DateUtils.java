package com.sromku.common.locale;

import java.util.Date;

/**
 * The date helpers of com.sromku.common.util.DateUtils, with the names the dates of the prirero
 * models use.
 */
public class DateUtils extends com.sromku.common.util.DateUtils {

    /**
     * Midnight of the given day; month is zero-based.
     */
    public static Date toDate(int day, int month, int year) {
        return dateOf(day, month, year);
    }

    public enum Weekday {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
    }

    /**
     * A day count split into whole weeks and the day within the week.
     */
    public static class WeekInfo extends Week {

        public WeekInfo(int totalDays) {
            super(totalDays);
        }
    }
}
