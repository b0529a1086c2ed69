/*
 * Turns the saved theme choice into a style and reads colours out of theme styles.
 * getCurrentThemeResId is the lookup the other methods build on. applyTheme sets that style on an
 * activity, and the colour getters read colorPrimary or colorAccent from it through getThemeColor.
 * getPrimaryColorAt reads a theme by position instead of the saved choice.
 */
package com.rendalio.enfree.duedate.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.prefs.PrefsHelper;

/**
 * The 12 colour themes. "pref_key_theme" holds the chosen theme's index as a string ("0".."11");
 * without it the first theme is used.
 */
public class ThemeHelper {

    /**
     * The array index is the stored preference value, so "5" selects AppTheme_Blue.
     */
    private static final int[] THEMES = {
            R.style.AppTheme_Red, R.style.AppTheme_Pink, R.style.AppTheme_Purple,
            R.style.AppTheme_DeepPurple, R.style.AppTheme_Indigo, R.style.AppTheme_Blue,
            R.style.AppTheme_LightBlue, R.style.AppTheme_Teal, R.style.AppTheme_Green,
            R.style.AppTheme_Orange, R.style.AppTheme_Brown, R.style.AppTheme_BlueGrey
    };

    public static void applyTheme(Activity activity) {
        // Must run before the activity inflates its views, because setTheme affects only views
        // inflated afterwards.
        activity.setTheme(getCurrentThemeResId(activity));
    }

    public static int getCurrentThemeResId(Context context) {
        String theme = PrefsHelper.getString("pref_key_theme", null, context);
        // The stored string must parse to an index within THEMES. For example, "3" gives
        // AppTheme_DeepPurple.
        return THEMES[theme == null ? 0 : Integer.parseInt(theme)];
    }

    public static int getPrimaryColor(Context context) {
        return getThemeColor(context, getCurrentThemeResId(context), R.attr.colorPrimary);
    }

    /**
     * The primary colour blended 70% towards white, e.g. #F44336 gives #FCC7C3.
     */
    public static int getPrimaryLightColor(Context context) {
        return ColorUtils.blendARGB(getPrimaryColor(context), Color.WHITE, 0.7f);
    }

    public static int getPrimaryColorAt(Context context, int position) {
        // position indexes THEMES directly, so it must be between 0 and 11.
        return getThemeColor(context, THEMES[position], R.attr.colorPrimary);
    }

    /**
     * The accent colour, which stands out on the primary-coloured toolbar.
     */
    public static int getContrastColor(Context context) {
        return getThemeColor(context, getCurrentThemeResId(context), R.attr.colorAccent);
    }

    private static int getThemeColor(Context context, int themeResId, int attr) {
        // Resolves the attribute inside the given style, not the activity's current theme. Black
        // is returned when the style lacks it, and the array is recycled in finally.
        TypedArray a = context.obtainStyledAttributes(themeResId, new int[]{attr});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }
}
