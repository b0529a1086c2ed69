package com.sromku.common.locale;

import com.sromku.common.util.DateUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats dates in the default locale.
 */
public class DateFormatter {

    /**
     * Date and time of the given milliseconds, in the locale's medium style.
     */
    public static String format(long millis) {
        return DateFormat.getDateTimeInstance().format(new Date(millis));
    }

    public static String format(Date date, String pattern) {
        return DateUtils.format(date, pattern);
    }
}
