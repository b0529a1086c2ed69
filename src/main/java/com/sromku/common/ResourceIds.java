/*
 * Integer resource ids for text labels such as weekdays, months, seasons, trimesters and zodiac
 * signs, kept as constants so code can reference them by name.
 */
package com.sromku.common;

public final class ResourceIds {
    /**
     * Constants are listed in name order, and their values rise in that same order, with gaps
     * between groups such as friday and monday.
     */
    public static final class Labels {
        public static final int friday = 2131624067;
        public static final int monday = 2131624108;
        /**
         * Month ids follow the text order of the names, not month order: month_num_1 + 1 is
         * 2131624110, which is month_num_10, so map a month number through these names rather than
         * adding an offset.
         */
        public static final int month_num_1 = 2131624109;
        public static final int month_num_10 = 2131624110;
        public static final int month_num_11 = 2131624111;
        public static final int month_num_12 = 2131624112;
        public static final int month_num_2 = 2131624113;
        public static final int month_num_3 = 2131624114;
        public static final int month_num_4 = 2131624115;
        public static final int month_num_5 = 2131624116;
        public static final int month_num_6 = 2131624117;
        public static final int month_num_7 = 2131624118;
        public static final int month_num_8 = 2131624119;
        public static final int month_num_9 = 2131624120;
        /**
         * The full month ids keep the same text order, so month_num_full_2 has a higher value than
         * month_num_full_12.
         */
        public static final int month_num_full_1 = 2131624121;
        public static final int month_num_full_10 = 2131624122;
        public static final int month_num_full_11 = 2131624123;
        public static final int month_num_full_12 = 2131624124;
        public static final int month_num_full_2 = 2131624125;
        public static final int month_num_full_3 = 2131624126;
        public static final int month_num_full_4 = 2131624127;
        public static final int month_num_full_5 = 2131624128;
        public static final int month_num_full_6 = 2131624129;
        public static final int month_num_full_7 = 2131624130;
        public static final int month_num_full_8 = 2131624131;
        public static final int month_num_full_9 = 2131624132;
        public static final int saturday = 2131624181;
        public static final int season = 2131624183;
        /**
         * The four season values sort by name rather than by calendar: autumn, spring, summer,
         * winter.
         */
        public static final int season_autumn = 2131624184;
        public static final int season_spring = 2131624185;
        public static final int season_summer = 2131624186;
        public static final int season_winter = 2131624187;
        public static final int send_to = 2131624190;
        public static final int status_bar_notification_info_overflow = 2131624200;
        public static final int sunday = 2131624203;
        public static final int thursday = 2131624219;
        /**
         * The three trimester ids are consecutive, from 2131624222 to 2131624224, so first, second
         * and third each rise by one.
         */
        public static final int trimester_first = 2131624222;
        public static final int trimester_second = 2131624223;
        public static final int trimester_third = 2131624224;
        public static final int tuesday = 2131624225;
        public static final int wednesday = 2131624229;
        /**
         * zodiac and the twelve names after it are consecutive, from 2131624238 to 2131624250.
         */
        public static final int zodiac = 2131624238;
        public static final int zodiac_akrav = 2131624239;
        public static final int zodiac_arie = 2131624240;
        public static final int zodiac_betula = 2131624241;
        public static final int zodiac_dagim = 2131624242;
        public static final int zodiac_dli = 2131624243;
        public static final int zodiac_gdi = 2131624244;
        public static final int zodiac_keshet = 2131624245;
        public static final int zodiac_moznaim = 2131624246;
        public static final int zodiac_sartan = 2131624247;
        public static final int zodiac_shor = 2131624248;
        public static final int zodiac_tale = 2131624249;
        public static final int zodiac_teomim = 2131624250;
    }
}
