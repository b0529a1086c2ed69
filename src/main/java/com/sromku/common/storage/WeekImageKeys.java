package com.sromku.common.storage;

public class WeekImageKeys {

    /**
     * Preference key of the photo counter of the given week.
     */
    public static String weekImageKey(int week) {
        return "week_image_count_" + week;
    }
}
