/*
 * A Robolectric test for HeaderScrollListener's visibility reports. It feeds onScroll a series of
 * visible ranges and records the onItemShown and onItemHidden callbacks as strings. The checks
 * cover the first range, a scroll down and a scroll up, including the order of the reports.
 */
package com.rendalio.enfree.duedate.views.scroll;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderScrollListenerTest {

    @Test
    public void reportsRowsEnteringAndLeavingBothEdges() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View header = new View(RuntimeEnvironment.getApplication());
        // The header is given a height of 0.
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The 200 and null arguments are passed as they stand. Only the callbacks set below are
        // observed.
        HeaderScrollListener listener = new HeaderScrollListener(list, header, 200, null);
        final List<String> events = new ArrayList<>();
        listener.setOffsetListener(new HeaderScrollListener.OffsetListener() {
            @Override
            public void onOffset(float offset) {
            }

            @Override
            public void onItemShown(int position) {
                events.add("shown " + position);
            }

            @Override
            public void onItemHidden(int position) {
                events.add("hidden " + position);
            }
        });
        // the first rows laid out are all new
        listener.onScroll(list, 0, 4, 50);
        // The arguments are the first visible row, the number of visible rows and the total rows,
        // so the window is rows 0 to 3.
        assertEquals(Arrays.asList("shown 0", "shown 1", "shown 2", "shown 3"), events);
        events.clear();

        // down: rows 0-1 leave the top, rows 4-5 enter at the bottom
        listener.onScroll(list, 2, 4, 50);
        // From window 0–3 to window 2–5, rows that leave the top are reported before rows that
        // enter at the bottom.
        assertEquals(Arrays.asList("hidden 0", "hidden 1", "shown 4", "shown 5"), events);

        // up: row 1 enters at the top, rows 4-5 leave the bottom
        events.clear();
        listener.onScroll(list, 1, 3, 50);
        // From window 2–5 to window 1–3, the top edge is again reported first, and the rows
        // leaving at the bottom follow in ascending order.
        assertEquals(Arrays.asList("shown 1", "hidden 4", "hidden 5"), events);
    }
}
