/*
 * Reads the display's pixel width and height once, at construction, so later rotations or size
 * changes do not show up in getWidth.
 */
package com.sromku.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSize {
    private Context context;
    private int height;
    private int width;

    public ScreenSize(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getWidth() {
        return width;
    }

}
