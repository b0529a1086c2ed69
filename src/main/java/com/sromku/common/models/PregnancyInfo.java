/*
 * Derives pregnancy progress from a due date, treating the pregnancy as 280 days that end on it,
 * so counting starts at the due date minus 280 days. The constructor normalizes the due date to
 * midnight once; passed and remaining days are rounded day counts between that start or end and
 * midnight of now or of a given time, wrapped in Week for the week-based methods. Months and
 * trimesters come from fixed week boundaries, season and zodiac from the due date's calendar
 * month, and the static getWeek and getDay build a fresh instance from the stored due date on
 * every call.
 */
package com.sromku.common.models;

import com.sromku.common.ResourceIds;
import com.sromku.common.ServiceLocator;
import com.sromku.common.util.DateUtils;
import com.sromku.common.util.DateUtils.DayOfWeek;
import com.sromku.common.util.DateUtils.Week;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Pregnancy calculations based on the due date.
 */
public class PregnancyInfo {
    /**
     * Returned by the month methods when the week count is outside 0..42.
     */
    public static final int ERROR = -1;

    /**
     * 280 days is 40 weeks; subtracting it from the due date gives the day counting starts from.
     */
    public static final int PERIOD_DAYS = 280;
    /**
     * Upper bound accepted by getPassedMonthFromWeekDays and end week of the third trimester.
     */
    public static final int MAX_WEEKS = 42;
    private static final int TOTAL_MONTHS_PERIOD = 9;

    /**
     * First week of each of the nine months; a month runs up to the week before the next start,
     * and month 9 runs from week 36 to MAX_WEEKS.
     */
    private static final int START_WEEK_MONTH_1 = 0;
    private static final int START_WEEK_MONTH_2 = 6;
    private static final int START_WEEK_MONTH_3 = 10;
    private static final int START_WEEK_MONTH_4 = 15;
    private static final int START_WEEK_MONTH_5 = 19;
    private static final int START_WEEK_MONTH_6 = 23;
    private static final int START_WEEK_MONTH_7 = 27;
    private static final int START_WEEK_MONTH_8 = 32;
    private static final int START_WEEK_MONTH_9 = 36;

    /**
     * Trimester start weeks; Trimister uses the second and third values as end weeks and, plus
     * one, as start weeks.
     */
    private static final int START_WEEK_TRIMESTER_1 = 0;
    private static final int START_WEEK_TRIMESTER_2 = 13;
    private static final int START_WEEK_TRIMESTER_3 = 26;

    /**
     * 86,400,000 ms fits in an int; divisions by it are done in float and then rounded.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private Duedate duedate;
    private Date birthDate;

    /**
     * Static and filled once by the initializer below, shared by all instances; maps each weekday
     * to its label resource id.
     */
    private static Map<DayOfWeek, Integer> dayOfWeek = new HashMap<>();

    static {
        dayOfWeek.put(DayOfWeek.SUNDAY, ResourceIds.Labels.sunday);
        dayOfWeek.put(DayOfWeek.MONDAY, ResourceIds.Labels.monday);
        dayOfWeek.put(DayOfWeek.TUESDAY, ResourceIds.Labels.tuesday);
        dayOfWeek.put(DayOfWeek.WEDNESDAY, ResourceIds.Labels.wednesday);
        dayOfWeek.put(DayOfWeek.THURSDAY, ResourceIds.Labels.thursday);
        dayOfWeek.put(DayOfWeek.FRIDAY, ResourceIds.Labels.friday);
        dayOfWeek.put(DayOfWeek.SATURDAY, ResourceIds.Labels.saturday);
    }

    public PregnancyInfo(Duedate duedate) {
        this.duedate = duedate;
        // The month is passed as stored in Duedate, zero-based.
        this.birthDate = DateUtils.dateOf(duedate.day, duedate.month, duedate.year);
        // Midnight normalization lets differences against other midnights come out as whole days.
        this.birthDate = DateUtils.startOfDay(this.birthDate); // mark the 00:00:00
    }

    public Date getDate() {
        return birthDate;
    }

    public int getDayOfWeek() {
        DayOfWeek day = DayOfWeek.fromValue(DateUtils.getDayOfWeek(birthDate));
        // Returns a label resource id, not a weekday number.
        return dayOfWeek.get(day);
    }

    public Duedate getDuedate() {
        return duedate;
    }

    /**
     * Days from the start day (due date minus 280) to midnight today; e.g. with the due date 210
     * days away, the start was 70 days ago, giving 70.
     */
    public int getPassedDays() {
        Date dateNow = DateUtils.startOfDay(DateUtils.now());
        // Rounding rather than truncating keeps a gap an hour short of whole days, as across a
        // clock change, from losing a day.
        return Math.round((float) DateUtils.millisBetween(DateUtils.daysAgo(birthDate, PERIOD_DAYS), dateNow) / (float) ONE_DAY_MILLIS);
    }

    /**
     * Returns passed month for a given value of weeks/days
     *
     * @param week week data class, contains days and weeks
     * @return Passed month for a given time
     */
    protected int getPassedMonthFromWeekDays(Week week) {
        int weeks = week.weeks;

        // Out-of-range weeks give ERROR, so callers must check before doing arithmetic, as
        // getRemainedMonths does.
        if (weeks < 0 || weeks > MAX_WEEKS) {
            return ERROR;
        }

        // Each branch is a half-open range, e.g. weeks 6 to 9 give month 2 and week 10 gives month
        // 3; weeks 36 to 42 all give 9.
        if (weeks < START_WEEK_MONTH_2) {
            return 1;
        } else if (START_WEEK_MONTH_2 <= weeks && weeks < START_WEEK_MONTH_3) {
            return 2;
        } else if (START_WEEK_MONTH_3 <= weeks && weeks < START_WEEK_MONTH_4) {
            return 3;
        } else if (START_WEEK_MONTH_4 <= weeks && weeks < START_WEEK_MONTH_5) {
            return 4;
        } else if (START_WEEK_MONTH_5 <= weeks && weeks < START_WEEK_MONTH_6) {
            return 5;
        } else if (START_WEEK_MONTH_6 <= weeks && weeks < START_WEEK_MONTH_7) {
            return 6;
        } else if (START_WEEK_MONTH_7 <= weeks && weeks < START_WEEK_MONTH_8) {
            return 7;
        } else if (START_WEEK_MONTH_8 <= weeks && weeks < START_WEEK_MONTH_9) {
            return 8;
        } else if (START_WEEK_MONTH_9 <= weeks) {
            return 9;
        }

        // Every value in 0..42 matches a branch above, so this line is reached only if those
        // ranges change.
        return ERROR;
    }

    /**
     * Month reached today, or ERROR when the week count is out of range.
     */
    public int getPassedMonths() {
        Week week = getPassedWeeks();
        return getPassedMonthFromWeekDays(week);
    }

    /**
     * Same as getPassedMonths but measured to the day containing tillTime.
     */
    public int getPassedMonthsTill(long tillTime) {
        Week week = getPassedWeeksTill(tillTime);
        return getPassedMonthFromWeekDays(week);
    }

    /**
     * Week built from the rounded passed-days count; getTrimester and getPassedMonths read its
     * weeks.
     */
    public Week getPassedWeeks() {
        int days = getPassedDays();
        return new Week(days);
    }

    public Week getPassedWeeksTill(long tillTime) {
        // tillTime is moved to midnight so the result matches getPassedDays when tillTime falls on
        // today.
        Date till = DateUtils.startOfDay(new Date(tillTime));
        int days = Math.round((float) DateUtils.millisBetween(DateUtils.daysAgo(birthDate, PERIOD_DAYS), till) / (float) ONE_DAY_MILLIS);
        return new Week(days);
    }

    public int getRemainedDays() {
        Date dateNow = DateUtils.startOfDay(DateUtils.now());
        // Counts from midnight today to midnight of the due date, e.g. 210 when the due date is
        // 210 days ahead.
        return Math.round(DateUtils.millisBetween(dateNow, birthDate) / (float) ONE_DAY_MILLIS);
    }

    public int getRemainedMonths() {
        int passedMonths = getPassedMonths();
        // ERROR passes through unchanged rather than being subtracted from nine.
        if (passedMonths == ERROR) {
            return ERROR;
        }
        // Nine minus the current month, e.g. month 7 leaves 2 and month 9 leaves 0.
        return TOTAL_MONTHS_PERIOD - passedMonths;
    }

    /**
     * Wraps getRemainedDays in Week the same way getPassedWeeks wraps passed days.
     */
    public Week getRemainedWeeks() {
        int days = getRemainedDays();
        return new Week(days);
    }

    public PregnancyInfo.Season getSeason() {
        // Uses the real month 1..12: 3-5 give SPRING, 6-8 SUMMER, 9-11 AUTUMN, and 12, 1 and 2
        // WINTER; getSouthern swaps the result for the opposite season.
        int m = duedate.getRealMonth();
        if (m >= 3 && m <= 5) {
            return PregnancyInfo.Season.SPRING;
        } else if (m >= 6 && m <= 8) {
            return PregnancyInfo.Season.SUMMER;
        } else if (m >= 9 && m <= 11) {
            return PregnancyInfo.Season.AUTUMN;
        } else {
            return PregnancyInfo.Season.WINTER;
        }
    }

    public PregnancyInfo.Trimister getTrimester() {
        // Uses the weeks passed today; Trimister.getByWeek holds the boundaries.
        Week passedWeek = getPassedWeeks();
        return PregnancyInfo.Trimister.getByWeek(passedWeek.weeks);
    }

    public PregnancyInfo.Zodiak getZodiak() {
        // Passes the real month 1..12, which is what the Zodiak ranges use.
        return Zodiak.getZodiak(duedate.day, duedate.getRealMonth());
    }

    /**
     * @param weekNumber week number that is the baby at
     * @return calculated date for the given pregnancy baby's week
     */
    public Date pregnancyWeekToDate(int weekNumber) {
        // The local variable shadows the field but reads the same object through getDuedate.
        Duedate duedate = getDuedate();

        Date date = DateUtils.dateOf(duedate.day, duedate.month, duedate.year);
        date = DateUtils.startOfDay(date);
        date = DateUtils.daysAgo(date, PregnancyInfo.PERIOD_DAYS);
        // Counts whole weeks from the start day: week 0 is the due date minus 280 days and week 40
        // lands on the due date itself.
        date = DateUtils.addDays(date, weekNumber * 7);

        return date;
    }

    public enum Season {
        /**
         * Start and end day/month describe each season's span; WINTER wraps the year from month 12
         * to month 2.
         */
        SPRING(ResourceIds.Labels.season_spring, 1, 3, 31, 5), SUMMER(ResourceIds.Labels.season_summer, 1, 6, 31, 8), AUTUMN(ResourceIds.Labels.season_autumn, 1, 9, 30, 11), WINTER(ResourceIds.Labels.season_winter, 1, 12, 28, 2);

        public int stringId;

        public int startDay;
        public int startMonth;
        public int endDay;
        public int endMonth;

        Season(int stringId, int startDay, int startMonth, int endDay, int endMonth) {
            this.stringId = stringId;
            this.startDay = startDay;
            this.startMonth = startMonth;
            this.endDay = endDay;
            this.endMonth = endMonth;
        }

        /**
         * Maps each season to the one six months away; the four constants are all covered, so
         * default is not reached.
         */
        public PregnancyInfo.Season getSouthern() {
            switch (this) {
                case SUMMER:
                    return WINTER;
                case WINTER:
                    return SUMMER;
                case SPRING:
                    return AUTUMN;
                case AUTUMN:
                    return SPRING;
                default:
                    return this;
            }
        }
    }

    public enum Trimister {
        /**
         * getByWeek reads only the end weeks 13, 26 and 42; the start weeks 0, 14 and 27 are
         * stored for callers.
         */
        FIRST(ResourceIds.Labels.trimester_first, START_WEEK_TRIMESTER_1, START_WEEK_TRIMESTER_2), SECOND(ResourceIds.Labels.trimester_second, START_WEEK_TRIMESTER_2 + 1, START_WEEK_TRIMESTER_3), THIRD(ResourceIds.Labels.trimester_third, START_WEEK_TRIMESTER_3 + 1, MAX_WEEKS);

        public int startWeek;
        public int endWeek;
        public int stringId;

        Trimister(int stringId, int startWeek, int endWeek) {
            this.startWeek = startWeek;
            this.endWeek = endWeek;
            this.stringId = stringId;
        }

        /**
         * Returns the first constant in order whose endWeek exceeds week: below 13 (negatives
         * included) gives FIRST, 13 to 25 SECOND, 26 to 41 THIRD, and 42 or more falls through to
         * THIRD.
         */
        public static Trimister getByWeek(int week) {
            for (Trimister trimister : values()) {
                if (week < trimister.endWeek) {
                    return trimister;
                }
            }
            return THIRD;
        }
    }

    public enum Zodiak {
        GDI(ResourceIds.Labels.zodiac_gdi, 22, 12, 20, 1), // 22/12->20/01
        DLI(ResourceIds.Labels.zodiac_dli, 21, 1, 18, 2), // 21/01->18/02
        DAGIM(ResourceIds.Labels.zodiac_dagim, 19, 2, 20, 3), // 19/02->20/03
        TALE(ResourceIds.Labels.zodiac_tale, 21, 3, 20, 4), // 21/03->20/04
        SHOR(ResourceIds.Labels.zodiac_shor, 21, 4, 20, 5), // 21/04->20/05
        TEOMIM(ResourceIds.Labels.zodiac_teomim, 21, 5, 20, 6), // 21/05->20/06
        SARTAN(ResourceIds.Labels.zodiac_sartan, 21, 6, 22, 7), // 21/06->22/07
        ARIE(ResourceIds.Labels.zodiac_arie, 23, 7, 22, 8), // 23/07->22/08
        BETULA(ResourceIds.Labels.zodiac_betula, 23, 8, 22, 9), // 23/08->22/09
        MOZNAIM(ResourceIds.Labels.zodiac_moznaim, 23, 9, 23, 10), // 23/09->23/10
        AKRAV(ResourceIds.Labels.zodiac_akrav, 24, 10, 21, 11), // 24/10->21/11
        KESHET(ResourceIds.Labels.zodiac_keshet, 22, 11, 21, 12); // 22/11->21/12

        public int stringId;

        public int startDay;
        public int startMonth;
        public int endDay;
        public int endMonth;

        Zodiak(int stringId, int startDay, int startMonth, int endDay, int endMonth) {
            this.stringId = stringId;
            this.startDay = startDay;
            this.startMonth = startMonth;
            this.endDay = endDay;
            this.endMonth = endMonth;
        }

        /**
         * Scans in declaration order; each month holds two signs, so the one starting in that
         * month wins once day reaches its startDay, else the one ending there wins while day is
         * within endDay. E.g. month 1 day 10 matches GDI by its end, and month 1 day 25 skips GDI
         * and matches DLI by its start.
         */
        public static Zodiak getZodiak(int day, int month) {
            for (Zodiak zodiak : values()) {
                if (zodiak.startMonth == month) {
                    if (day >= zodiak.startDay) {
                        return zodiak;
                    }
                } else if (zodiak.endMonth == month) {
                    if (day <= zodiak.endDay) {
                        return zodiak;
                    }
                }
            }
            // Every day of months 1..12 matches a sign above, so null comes back only for a month
            // outside that range.
            return null;
        }
    }

    /**
     * Returns the pregnancy week reached at the given time.
     *
     * @param milliseconds time in milliseconds on which you want to know your week of pregnancy
     * @return pregnancy week
     */
    public static int getWeek(long milliseconds) {
        // Reads the saved due date on each call, so the result follows any change to it.
        PregnancyInfo info = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());
        Week week = info.getPassedWeeksTill(milliseconds);
        return week.weeks;
    }

    /**
     * Returns the day count of the pregnancy week reached at the given time.
     *
     * @param milliseconds time in milliseconds
     * @return day count
     */
    public static int getDay(long milliseconds) {
        PregnancyInfo info = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());
        Week week = info.getPassedWeeksTill(milliseconds);
        // Same as getWeek but returns the day count of that Week.
        return week.toDayCount();
    }

    /**
     * Each constant has its real month number, from 1 to 12.
     */
    public enum Month {
        JAN(1, ResourceIds.Labels.month_num_1, ResourceIds.Labels.month_num_full_1),
        FEB(2, ResourceIds.Labels.month_num_2, ResourceIds.Labels.month_num_full_2),
        MAR(3, ResourceIds.Labels.month_num_3, ResourceIds.Labels.month_num_full_3),
        APR(4, ResourceIds.Labels.month_num_4, ResourceIds.Labels.month_num_full_4),
        MAY(5, ResourceIds.Labels.month_num_5, ResourceIds.Labels.month_num_full_5),
        JUN(6, ResourceIds.Labels.month_num_6, ResourceIds.Labels.month_num_full_6),
        JUL(7, ResourceIds.Labels.month_num_7, ResourceIds.Labels.month_num_full_7),
        AUG(8, ResourceIds.Labels.month_num_8, ResourceIds.Labels.month_num_full_8),
        SEP(9, ResourceIds.Labels.month_num_9, ResourceIds.Labels.month_num_full_9),
        OCT(10, ResourceIds.Labels.month_num_10, ResourceIds.Labels.month_num_full_10),
        NOV(11, ResourceIds.Labels.month_num_11, ResourceIds.Labels.month_num_full_11),
        DEC(12, ResourceIds.Labels.month_num_12, ResourceIds.Labels.month_num_full_12);

        /**
         * realNumber is 1-based, unlike the zero-based Duedate.month.
         */
        private int realNumber;
        private int shortNameStringId;
        private int fullNameStringId;

        Month(int realNumber, int shortNameStringId, int fullNameStringId) {
            this.realNumber = realNumber;
            this.shortNameStringId = shortNameStringId;
            this.fullNameStringId = fullNameStringId;
        }

        public int getFullStringId() {
            return fullNameStringId;
        }

        /**
         * Returns real month number in the range of 1-12.
         *
         * @return return real month
         */
        public int getRealMonth() {
            return realNumber;
        }

        public int getShortStringId() {
            return shortNameStringId;
        }

        /**
         * Linear search over the 1-based numbers, so a zero-based month gives the month before,
         * e.g. 11 returns NOV, while 0 or 13 fall back to JAN.
         */
        public static PregnancyInfo.Month getByRealNumber(int real) {
            for (PregnancyInfo.Month month : PregnancyInfo.Month.values()) {
                if (month.realNumber == real) {
                    return month;
                }
            }

            return PregnancyInfo.Month.JAN; // default return Jan
        }

    }
}
