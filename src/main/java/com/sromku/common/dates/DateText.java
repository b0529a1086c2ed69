package com.sromku.common.dates;

/**
 * Text about a date; Result is what a lookup returns: the string ids of the date's weekday and
 * month names, its day of month and year.
 */
public class DateText {

    public static class Result {
        public final int weekdayRes;
        public final int monthRes;
        public final int day;
        public final int year;

        public Result(int weekdayRes, int monthRes, int day, int year) {
            this.weekdayRes = weekdayRes;
            this.monthRes = monthRes;
            this.day = day;
            this.year = year;
        }
    }
}
