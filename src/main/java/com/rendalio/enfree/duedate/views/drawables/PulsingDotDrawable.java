package com.rendalio.enfree.duedate.views.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

import com.rendalio.enfree.duedate.helpers.ThemeHelper;
import com.rendalio.enfree.duedate.helpers.UiHelper;

/**
 * A class responsible for painting badge with pulsing animation
 */
public class PulsingDotDrawable extends DrawerArrowDrawable {

    private final boolean mirrored;
    private final Paint paint = new Paint();
    private int radius;
    private boolean visible;
    /**
     * Upper limit of the value returned by getProgress(). The dot shrinks and fades linearly from full size
     * at 0 to nothing at this value.
     */
    private static final float PULSE_END_PROGRESS = 0.05F;
    public PulsingDotDrawable(Context context) {
        super(context);
        // Full radius at the start of a pulse. It also fixes the circle's centre, so the dot
        // shrinks towards a fixed point.
        radius = UiHelper.dpToPx(context, 5);
        paint.setColor(ThemeHelper.getContrastColor(context));
        paint.setStyle(Paint.Style.FILL);
        mirrored = UiHelper.isRtl();
    }

    /**
    * Returns the appropriate radius to be used for the next drawing operation.
    */
    private float computeRadius() {
        // If getProgress() returns 0.025, the result is 0.025 / 0.05 = 0.5, so the radius is half of full
        // size.
        float normalValue = PULSE_END_PROGRESS - getProgress();
        if (normalValue < 0) {
            // -1 means the pulse is over, and draw() skips the dot.
            return -1;
        }
        return radius * (normalValue / PULSE_END_PROGRESS);
    }

    /**
     * Returns the appropriate alpha to be used for the next drawing operation.
     */
    private int computeAlpha() {
        float normalValue = PULSE_END_PROGRESS - getProgress();
        if (normalValue < 0) {
            return -1;
        }
        // Uses the same ratio as computeRadius, so alpha and size fade together. A ratio of 0.5
        // gives (int) 127.5 = 127. The -1 case is never passed to the paint, because draw()
        // returns first.
        return (int) ((normalValue / PULSE_END_PROGRESS) * 255);
    }

    /**
     * Sets the drawable to be visible.
     * The drawable will check it's visibility before showing badge.
     *
     * @param visible Whether the drawable should have pulsating dot
     */
    public void setDotVisible(boolean visible) {
        this.visible = visible;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Computed before the visibility check, and the -1 sentinel doubles as the check that
        // nothing should be drawn.
        float radius = computeRadius();
        if (!visible || radius < 0) {
            return;
        }
        paint.setAlpha(computeAlpha());
        Rect bounds = getBounds();
        // The centre uses the full radius rather than the shrinking one, so the dot shrinks around
        // a fixed point instead of sliding into the corner.
        int width = bounds.right - bounds.left;
        canvas.drawCircle(
                mirrored ? bounds.left + this.radius : (width - this.radius) + bounds.left,
                bounds.top + this.radius,
                radius,
                paint);
    }
}
