package com.rendalio.enfree.duedate.helpers;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The aim need of this class is to prevent swipe refresh if user did horizontal scroll
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Minimum swipe to recognize as horizontal swipe
     */
    private int touchSlop;
    /**
     * Tap starting point from x-axis
     */
    private float downX;

    /**
     * touchSlop comes from the platform config, scaled to screen density, so the horizontal
     * threshold is the same physical distance on every device.
     */
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the x distance from the down point is checked, so a mostly-vertical drag that
        // drifts sideways past the slop also stops the refresh gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) { // horizontal swipe detected
                    // Returning false leaves the move to the child, so horizontal scrollers inside
                    // keep the gesture.
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
