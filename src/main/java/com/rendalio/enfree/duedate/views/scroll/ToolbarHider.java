/*
 * Fades the activity's toolbar out when the header offset moves more than 16 dp upward and back in
 * when it returns. toolbarShown ensures each fade starts only when the offset crosses to the other
 * side. Item visibility callbacks are ignored.
 */
package com.rendalio.enfree.duedate.views.scroll;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.UiHelper;
import com.rendalio.enfree.duedate.helpers.ViewFadeHelper;

public class ToolbarHider implements HeaderScrollListener.OffsetListener {
    private boolean toolbarShown;
    private int threshold;

    private final Toolbar toolbar;

    public ToolbarHider(Activity activity) {
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbarShown = true;
        // The 16 dp threshold converted to pixels for this activity's screen.
        threshold = UiHelper.dpToPx(activity, 16);
    }

    @Override
    public void onOffset(float offset) {
        // An offset exactly at -threshold counts as shown: with a threshold of 32 px, -32 keeps
        // the toolbar and -33 hides it.
        if (offset >= -threshold && !toolbarShown) {
            toolbarShown = true;
            ViewFadeHelper.fadeIn(toolbar, 250L).start();
        }
        else if (offset < -threshold && toolbarShown) {
            toolbarShown = false;
            ViewFadeHelper.fadeOut(toolbar, 250L).start();
        }
    }

    @Override
    public void onItemShown(int position) {

    }

    @Override
    public void onItemHidden(int position) {

    }
}
