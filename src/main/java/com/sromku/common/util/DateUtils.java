package com.sromku.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic on the device's default time zone; months are zero-based as in Calendar.
 */
public class DateUtils {

    public static Date now() {
        return new Date();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Date fromMillis(long millis) {
        return new Date(millis);
    }

    /**
     * 00:00:00.000 of the given date's day.
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Today at 00:00.
     */
    public static Date startOfDayTime() {
        return startOfDay(now());
    }

    /**
     * 00:00 of the day that is the given number of days before the date.
     */
    public static Date startOfDaysAgo(Date date, int days) {
        return startOfDay(daysAgo(date, days));
    }

    public static Date daysAgo(Date date, int days) {
        return addDays(date, -days);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date addMinutes(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /**
     * Midnight of the given day; month is zero-based.
     */
    public static Date dateOf(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * to minus from, in milliseconds.
     */
    public static long millisBetween(Date from, Date to) {
        return to.getTime() - from.getTime();
    }

    /**
     * Calendar.DAY_OF_WEEK of the date, SUNDAY is 1.
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static boolean isToday(Date date) {
        return startOfDay(date).getTime() == startOfDayTime().getTime();
    }

    /**
     * Time passed till now, e.g. "5 minutes ago".
     */
    public static CharSequence relativeTime(Date date) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Formats with the pattern in the default locale.
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * A day count split into whole weeks and the day within the week (0-6).
     */
    public static class Week {

        public int weeks;
        public int days;

        public Week(int totalDays) {
            this.weeks = totalDays / 7;
            this.days = totalDays % 7;
        }

        public int toDayCount() {
            return weeks * 7 + days;
        }

        /**
         * The week number.
         */
        @Override
        public String toString() {
            return String.valueOf(weeks);
        }
    }

    /**
     * Days in Calendar.DAY_OF_WEEK order.
     */
    public enum DayOfWeek {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;

        /**
         * @param calendarDay Calendar.SUNDAY (1) to Calendar.SATURDAY (7)
         */
        public static DayOfWeek fromValue(int calendarDay) {
            return values()[calendarDay - 1];
        }
    }
}
