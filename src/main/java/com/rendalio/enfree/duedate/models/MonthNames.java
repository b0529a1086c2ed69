/*
 * Computes values around a due date: the days from today to the due day, week info from that
 * count, and the due date as resource ids for weekday and month names plus the day and year. The
 * due day is set to the start of its day once in the constructor, so day counts compare midnight
 * with midnight. The weekday-to-string map is static and filled once when the class loads.
 */
package com.rendalio.enfree.duedate.models;

import com.prirero.app.model.dataobjects.Duedate;
import com.rendalio.enfree.duedate.R;
import com.sromku.common.dates.DateText;
import com.sromku.common.locale.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MonthNames {

    private Duedate dueDate;
    private Date dueDay;
    private static Map<DateUtils.Weekday,Integer> weekdayLabels = new HashMap<>();

    public MonthNames(Duedate dueDate) {
        this.dueDate = dueDate;
        this.dueDay = DateUtils.toDate(dueDate.day, dueDate.month, dueDate.year);
        // Drops the time of day so the day count does not depend on it.
        this.dueDay = DateUtils.startOfDay(dueDay);
    }

    static {
        weekdayLabels.put(DateUtils.Weekday.SUNDAY, R.string.sunday);
        weekdayLabels.put(DateUtils.Weekday.MONDAY, R.string.monday);
        weekdayLabels.put(DateUtils.Weekday.TUESDAY, R.string.tuesday);
        weekdayLabels.put(DateUtils.Weekday.WEDNESDAY, R.string.wednesday);
        weekdayLabels.put(DateUtils.Weekday.THURSDAY, R.string.thursday);
        weekdayLabels.put(DateUtils.Weekday.FRIDAY, R.string.friday);
        weekdayLabels.put(DateUtils.Weekday.SATURDAY, R.string.saturday);
    }

    public static enum MonthName {
        JAN(1, R.string.month_num_1, R.string.month_num_full_1),
        FEB(2, R.string.month_num_2, R.string.month_num_full_2),
        MAR(3, R.string.month_num_3, R.string.month_num_full_3),
        APR(4, R.string.month_num_4, R.string.month_num_full_4),
        MAY(5, R.string.month_num_5, R.string.month_num_full_5),
        JUN(6, R.string.month_num_6, R.string.month_num_full_6),
        JUL(7, R.string.month_num_7, R.string.month_num_full_7),
        AUG(8, R.string.month_num_8, R.string.month_num_full_8),
        SEP(9, R.string.month_num_9, R.string.month_num_full_9),
        OCT(10, R.string.month_num_10, R.string.month_num_full_10),
        NOV(11, R.string.month_num_11, R.string.month_num_full_11),
        DEC(12, R.string.month_num_12, R.string.month_num_full_12);

        /**
         * Calendar-style month number, 1 to 12.
         */
        private int number;
        private int shortNameRes;
        private int fullNameRes;

        MonthName(int number, int shortNameId, int fullNameId) {
            this.number = number;
            this.shortNameRes = shortNameId;
            this.fullNameRes = fullNameId;
        }

        /**
         * Numbers outside 1 to 12, such as 0 or 13, fall back to JAN.
         */
        public static MonthName fromNumber(int number) {
            for (MonthName month : MonthName.values()) {
                if (month.number == number) {
                    return month;
                }
            }
            return JAN;
        }

        public int getFullNameResId() {
            return fullNameRes;
        }
    }

    public int daysUntilDue() {

        Date now = DateUtils.startOfDay(DateUtils.now());
        // From today to the due day itself.
        long diff = DateUtils.millisBetween(now, dueDay);

        // 86,400,000 ms is one day. Rounding absorbs daylight-saving shifts: a 23-hour gap of
        // 82,800,000 ms gives 0.958, which rounds to 1 day.
        return Math.round(diff / 86400000f);
    }

    public DateUtils.WeekInfo getWeekInfo() {
        int daysBeforeDueDate = daysUntilDue();
        // The week info is derived only from the days still remaining.
        return new DateUtils.WeekInfo(daysBeforeDueDate);
    }

    /**
     * The due date in words: its weekday and month labels, day and year.
     */
    public DateText.Result getDateText() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dueDay);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes
        // Weekday.values(). This relies on the constants being declared from Sunday to Saturday.
        DateUtils.Weekday weekday = DateUtils.Weekday.values()[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        return new DateText.Result(weekdayLabels.get(weekday),
                MonthName.fromNumber(dueDate.getRealMonth()).getFullNameResId(), dueDate.day, dueDate.year);
    }

}
