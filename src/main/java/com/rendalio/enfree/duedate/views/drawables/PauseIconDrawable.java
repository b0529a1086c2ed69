package com.rendalio.enfree.duedate.views.drawables;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

import com.rendalio.enfree.duedate.R;

/**
 * The pause button icon (two vertical bars), with the ability to animate to and from the play
 * icon (a triangle pointing right).
 */
public class PauseIconDrawable extends Drawable {

    /**
     * An Android property that represents the animation progress between the pause and play icons;
     * 0.0f means pause icon, 1.0f means play icon.
     */
    private static final Property<PauseIconDrawable, Float> PROGRESS_PROPERTY =
            new Property<PauseIconDrawable, Float>(Float.class, "progress") {
                // Lets ObjectAnimator drive progress without reflection on a named setter. Each
                // set also invalidates the drawable.
                @Override
                public Float get(PauseIconDrawable icon) {
                    return icon.getProgress();
                }

                @Override
                public void set(PauseIconDrawable icon, Float progress) {
                    icon.setProgress(progress);
                }
            };
    /**
     * Linearly interpolates between a and b with parameter t.
     */
    private static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    /**
     * The path that is used to draw the left vertical bar / left triangle side.
     */
    private final Path leftBarPath = new Path();
    /**
     * The path that is used to draw the right vertical bar / right triangle side.
     */
    private final Path rightBarPath = new Path();
    private final Paint paint;
    private final RectF bounds = new RectF();
    /**
     * The width of the vertical bars when in "pause" state.
     */
    private final float barWidth;
    /**
     * The height of the vertical bars when in "pause" state.
     */
    private final float barHeight;
    /**
     * The distance between the two vertical bars when in the "pause" state.
     */
    private final float barDistance;
    /**
     * The current progress of the animation.
     */
    private float progress;
    private float width;
    private float height;
    /**
     * True once a toggle animation has ended in the play state. It flips only at animation end,
     * never at the start.
     */
    private boolean paused;

    public PauseIconDrawable(Context context) {
        final Resources res = context.getResources();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        barWidth = res.getDimensionPixelSize(R.dimen.pause_bar_width);
        barHeight = res.getDimensionPixelSize(R.dimen.pause_bar_height);
        barDistance = res.getDimensionPixelSize(R.dimen.pause_bar_distance);
    }

    /**
     * Setter for the animation progress of the icon.
     */
    private void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    /**
     * Getter for the animation progress of the icon.
     */
    private float getProgress() {
        return progress;
    }

    /**
     * Animates progress from 0 to 1 when not paused, or from 1 to 0 when paused. The paused flag
     * flips only in onAnimationEnd, so a new animator built mid-animation still starts from the
     * old state.
     */
    public Animator createToggleAnimator() {
        Animator toggleAnimator;
        toggleAnimator = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, paused ? 1f : 0f,
                paused ? 0f : 1f);

        toggleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                paused = !paused;
            }
        });
        return toggleAnimator;
    }

    /**
     * Both paths are rebuilt every frame from progress. The coordinates put y = 0 at the bar
     * bottoms and negative y upwards; the final translate places that baseline below the centre.
     */
    @Override
    public void draw(Canvas canvas) {
        leftBarPath.rewind();
        rightBarPath.rewind();

        // The distance between the two bars.
        final float middleBarDistance = lerp(barDistance, 0, progress);
        // The width of each bar.
        final float pauseBarWidth = lerp(barWidth, barHeight / 2f, progress);
        // The horizontal position of the left bar's top outer corner.
        final float pauseRoundedEdgeHorizontalOffset = lerp(0, pauseBarWidth, progress);
        // The horizontal position of the right bar's top outer corner.
        final float playTriangleVerticalOffset = lerp(pauseBarWidth * 2f + middleBarDistance,
                pauseBarWidth + middleBarDistance, progress);
        // The total width of both bars and the gap between them.
        final float totalBarWidth = 2 * pauseBarWidth + middleBarDistance;

        // The left vertical bar.
        leftBarPath.moveTo(0, 0);
        // At progress 1 this corner moves to pauseBarWidth, so the left bar's outer top edge
        // collapses into a slant.
        leftBarPath.lineTo(pauseRoundedEdgeHorizontalOffset, -barHeight);
        leftBarPath.lineTo(pauseBarWidth, -barHeight);
        leftBarPath.lineTo(pauseBarWidth, 0);
        leftBarPath.close();

        // The right vertical bar (mirrored from the left bar).
        rightBarPath.moveTo(pauseBarWidth + middleBarDistance, 0);
        rightBarPath.lineTo(
                pauseBarWidth + middleBarDistance, -barHeight);
        rightBarPath.lineTo(
                playTriangleVerticalOffset, -barHeight);
        rightBarPath.lineTo(totalBarWidth, 0);
        rightBarPath.close();

        canvas.save();
        // Shift the icon horizontally as it turns into the play icon.
        canvas.translate(lerp(0f, barHeight / 8f, progress), 0);

        // Rotate the canvas around the center of the icon.
        float rotationStart = paused ? 90f : 0f;
        // When not paused, the angle runs 0 to 90 as progress goes 0 to 1. When paused, progress
        // runs 1 to 0, so 1 - progress goes 0 to 1 and the angle runs 90 to 180. The rotation
        // therefore keeps turning the same way.
        float rotationAngle = lerp(rotationStart, 90f + rotationStart, paused ? 1f - progress : progress);
        canvas.rotate(rotationAngle, width / 2f, height / 2f);

        // Center the icon within the bounds.
        canvas.translate(width / 2f - totalBarWidth / 2f, height / 2f + barHeight / 2f);

        canvas.drawPath(leftBarPath, paint);
        canvas.drawPath(rightBarPath, paint);
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        // Translucent because only the bars are painted, and alpha and anti-aliasing leave the
        // rest transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Caches the width and height that draw() uses to centre and rotate. Before the first
        // bounds are set, both are 0.
        this.bounds.set(bounds);
        width = this.bounds.width();
        height = this.bounds.height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }
}
