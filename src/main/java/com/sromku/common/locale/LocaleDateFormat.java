package com.sromku.common.locale;

import com.sromku.common.util.DateUtils;

import java.util.Date;

/**
 * Dates for display in the default locale.
 */
public class LocaleDateFormat {

    public static String format(Date date, String pattern) {
        return DateUtils.format(date, pattern);
    }

    /**
     * Midnight of the given day; month is zero-based.
     */
    public static Date dateOf(int day, int month, int year) {
        return DateUtils.dateOf(day, month, year);
    }
}
