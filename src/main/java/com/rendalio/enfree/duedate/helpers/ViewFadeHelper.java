/*
 * Builds alpha fade animators and returns them unstarted, for the caller to start or combine.
 * Listeners switch visibility: crossfade hides the outgoing view with GONE, while fadeOut uses
 * INVISIBLE, which keeps its layout space.
 */
package com.rendalio.enfree.duedate.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewFadeHelper {

    public static AnimatorSet crossfade(final View outView, final View inView, long duration) {
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(outView, "alpha", 0f);
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                outView.setVisibility(View.GONE);
            }
        });
        // Each half gets duration / 2 by integer division, so 301 ms plays as 150 + 150.
        outAnimator.setDuration(duration / 2);

        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(inView, "alpha", 1f);
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Alpha is reset when the second half starts, not when crossfade is called, so
                // inView stays unchanged while outView fades.
                inView.setAlpha(0);
                inView.setVisibility(View.VISIBLE);
            }
        });
        inAnimator.setDuration(duration / 2);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(outAnimator, inAnimator);

        return animSet;
    }

    public static ObjectAnimator fadeIn(final View view, long duration) {
        // Alpha and visibility change as soon as this is called, before the animator is started.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f);
        inAnimator.setDuration(duration);
        return inAnimator;
    }

    public static ObjectAnimator fadeOut(final View view, long duration) {
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f);
        outAnimator.setDuration(duration);
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so a cancelled fade still hides the
                // view.
                view.setVisibility(View.INVISIBLE);
            }
        });
        return outAnimator;
    }

}
