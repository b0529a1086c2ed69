/*
 * Turns the bar's scroll offset into three states. The layout listens to its own offset changes
 * and maps 0 to EXPANDED, the full scroll range to COLLAPSED and anything in between to IDLE. It
 * reports each change to the single listener.
 */
package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * An AppBarLayout that tells a listener when it becomes fully expanded, fully collapsed or sits
 * in between.
 */
public class ControllableAppBarLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        EXPANDED, COLLAPSED, IDLE
    }

    public interface AppBarStateListener {
        void onStateChanged(AppBarState state);
    }

    private AppBarStateListener listener;
    /**
     * This is null until the first offset callback, so the first state is always reported.
     */
    private AppBarState state;

    public ControllableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(this);
    }

    public void setOnStateChangeListener(AppBarStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarState newState;
        if (verticalOffset == 0) {
            newState = AppBarState.EXPANDED;
        } else if (-verticalOffset >= getTotalScrollRange()) {
            newState = AppBarState.COLLAPSED;
        } else {
            newState = AppBarState.IDLE;
        }
        // Only changes are reported.
        if (newState != state) {
            state = newState;
            // The state updates even when no listener is set, so a listener added later hears only
            // the next change.
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }
}
