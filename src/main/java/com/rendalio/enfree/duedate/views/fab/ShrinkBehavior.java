/*
 * Scales a floating action button down as snackbars slide up over it. The coordinator registers
 * snackbar layouts as dependencies through layoutDependsOn, then calls onDependentViewChanged
 * whenever one moves. That method asks getSnackbarOffset for the deepest overlap and turns it into
 * a uniform scale.
 */
package com.rendalio.enfree.duedate.views.fab;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Shrinks the {@link Fab} while a snackbar overlapping it is displayed.
 */
public class ShrinkBehavior extends CoordinatorLayout.Behavior<Fab> {

    public ShrinkBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, Fab child,
                                   View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                                          Fab child, View dependency) {

        float translationY = getSnackbarOffset(parent, child);
        // Offset over the moving snackbar's height measures how far it has risen. With height 100
        // and translationY 50: offset -50, ratio 0.5, scale 0.5. With translationY 0 the scale is
        // 0; with translationY 100 it is 1.
        float ratio = -translationY/dependency.getHeight();
        float shrinkRatio = 1f - ratio;

        child.setScaleX(shrinkRatio);
        child.setScaleY(shrinkRatio);
        // False tells the coordinator the fab's size and position were not changed, only its
        // scale.
        return false;
    }

    // Smallest (most negative) offset among snackbars overlapping the fab
    private float getSnackbarOffset(CoordinatorLayout parent, Fab fab) {
        List<View> dependencies = parent.getDependencies(fab);
        // Starting at 0 under min keeps the result at or below zero, so with no overlapping
        // snackbar the fab stays full size.
        float offset = 0.0F;
        int i = 0;

        for (int childCount = dependencies.size(); i < childCount; ++i) {
            View view = dependencies.get(i);
            if (view instanceof Snackbar.SnackbarLayout && parent.doViewsOverlap(fab, view)) {
                offset = Math.min(offset, ViewCompat.getTranslationY(view) - view.getHeight());
            }
        }

        return offset;
    }
}
