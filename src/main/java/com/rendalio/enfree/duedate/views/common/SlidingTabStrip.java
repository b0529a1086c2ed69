/*
 * Draws a colored underline beneath the selected child tab and a border along the bottom edge of
 * this horizontal row of tab views. The owner reports the selection through setPositionAndOffset.
 * onDraw then slides the underline between the selected child and the next one, and blends their
 * colors by the offset. Colors come from a custom colorizer when one is set; otherwise they come
 * from the built-in one, which cycles through an indicator color array. Each setter calls
 * invalidate, so the next draw uses the new state.
 */
package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab Strip
 */
class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint indicatorPaint;

    private final int bottomBorderColor;

    private final SimpleTabColorizer defaultColorizer;
    private SlidingTabLayout.TabColorizer customColorizer;

    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout, as a ViewGroup, skips onDraw by default; without this call neither the
        // underline nor the border would ever be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);

        final int themeForegroundColor = outValue.data;
        // Keeps the red, green and blue of the resolved theme foreground and sets alpha to 38 of
        // 255, so the border is a faint tint of that color.
        bottomBorderColor = modifyAlpha(themeForegroundColor, (byte) 38);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(0xFF33B5E5);

        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        selectedIndicatorThickness = (int) (3 * density);
        indicatorPaint = new Paint();
    }

    @ColorInt
    private static int modifyAlpha(@ColorInt int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Mixes the colors channel by channel: ratio weights color1 and 1 - ratio weights color2, and
     * the result is fully opaque. Example: ratio 0.25 with reds 200 and 100 gives 0.25*200 +
     * 0.75*100 = 125, truncated to int.
     */
    @ColorInt
    private static int blendColors(@ColorInt int color1, @ColorInt int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Stores the tab index and fractional offset that onDraw interpolates from. Offset 0 puts the
     * underline exactly under position, and values toward 1 move it toward position + 1.
     */
    void setPositionAndOffset(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        invalidate();
    }

    void setCustomColorizer(SlidingTabLayout.TabColorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    /**
     * Clears any custom colorizer, so onDraw falls back to the built-in one with these colors.
     */
    void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation only happens when a next tab exists; on the last tab the underline
            // stays under it whatever the offset.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // nextColor is passed first, so offset 0 keeps the current tab's color and
                    // offset 1 reaches the next tab's color.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Example: current tab left 0, next tab left 100, offset 0.3 gives 0.3*100 + 0.7*0
                // = 30.
                left = (int) (selectionOffset * nextTitle.getLeft() +
                        (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() +
                        (1.0f - selectionOffset) * right);
            }

            indicatorPaint.setColor(color);
            // The underline fills the bottom selectedIndicatorThickness pixels (3 dp) of the
            // strip, from left to right.
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height, indicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Simple tab colorizer
     */
    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {

        /**
         * Indexed cyclically by tab position. It must hold at least one color, because with an
         * empty array the modulo divides by zero and throws ArithmeticException.
         */
        private int[] indicatorColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Example: with three colors, position 4 uses index 4 % 3 = 1.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }
    }
}
