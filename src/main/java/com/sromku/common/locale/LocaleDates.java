package com.sromku.common.locale;

import com.sromku.common.util.DateUtils;

import java.util.Date;

public class LocaleDates {

    /**
     * The start of today (00:00).
     */
    public static Date startOfToday() {
        return DateUtils.startOfDayTime();
    }

    public static String format(Date date, String pattern) {
        return DateUtils.format(date, pattern);
    }
}
