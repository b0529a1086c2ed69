/*
 * Wraps another drawable and, while the badge is switched on, paints a small filled red dot over
 * one of its top corners after the wrapped content has been drawn. The dot goes at the top-right,
 * or at the top-left when the layout is right-to-left. Its radius is 5 dp converted to pixels
 * once, at construction.
 */
package com.rendalio.enfree.duedate.views.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.rendalio.enfree.duedate.helpers.UiHelper;

/**
 * A class responsible for painting notification badge.
 */
public class BadgeDrawable extends android.support.v7.graphics.drawable.DrawableWrapper {

    /**
     * Read once in the constructor and final, so the dot's side stays fixed for the life of this
     * drawable.
     */
    private final boolean mirrored;
    private final Paint paint = new Paint();
    private int radius;
    private boolean visible;

    public BadgeDrawable(Drawable delegate, Context context) {
        super(delegate);
        radius = UiHelper.dpToPx(context, 5);
        paint.setColor(Color.parseColor("#d13135"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        mirrored = UiHelper.isRtl();
    }

    public static BadgeDrawable create(int resId, Context context) {
        Drawable drawable = context.getResources().getDrawable(resId);
        return new BadgeDrawable(drawable, context);
    }

    /**
     * Sets the drawable to be visible.
     * The drawable will check it's visibility before showing badge.
     *
     * @param visible Whether the drawable should have visible dot
     */
    public BadgeDrawable setBadgeVisible(boolean visible) {
        // invalidateSelf requests a redraw so the change shows; returning this lets a call follow
        // create in one chain.
        this.visible = visible;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The wrapped drawable is drawn first, so the dot is painted on top of it.
        super.draw(canvas);
        float radius = this.radius;
        if (!visible || radius < 0) {
            return;
        }
        Rect bounds = getBounds();
        int width = bounds.right - bounds.left;
        // The centre sits one radius in from the top and the side edge, so the dot touches both;
        // for example, bounds 48 px wide from left 0 with radius 10 give a centre x of 38 (10 when
        // mirrored) and y of 10.
        canvas.drawCircle(
                mirrored ? bounds.left + this.radius : (width - this.radius) + bounds.left,
                bounds.top + this.radius,
                radius,
                paint);
    }
}
