/*
 * Robolectric tests for the Fab view. The first inflates the layout named by the fabLayout
 * attribute and gives the view a real size. It then clicks the main button to expand and the
 * overlay to collapse, advancing the main looper after each click so the state changes finish. The
 * second checks that a Fab built in code, with no attributes, still inflates a layout that
 * contains the main button.
 */
package com.rendalio.enfree.duedate.views.fab;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ContextThemeWrapper;
import android.view.View;

import com.rendalio.enfree.duedate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FabTest {

    @Test
    public void mainButtonExpandsAndOverlayCollapses() {
        // The application context is wrapped in the app theme, and the fabLayout attribute names
        // the layout to inflate.
        Fab fab = new Fab(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme),
                Robolectric.buildAttributeSet().addAttribute(R.attr.fabLayout, "@layout/fab_main").build());
        fab.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The view is measured and laid out at 480 × 800 so its children have real sizes before
        // any click.
        fab.layout(0, 0, 480, 800);
        View overlay = fab.findViewById(R.id.fab_overlay);
        View lines = fab.findViewById(R.id.fab_lines_container);
        View collapsedIcon = fab.findViewById(R.id.fab_icon_collapsed);
        View expandedIcon = fab.findViewById(R.id.fab_icon_expanded);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, collapsedIcon.getVisibility());

        fab.findViewById(R.id.fab_main_button).performClick();
        // Advancing the main looper's clock by 500 ms runs the delayed and animated steps that
        // expanding posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, lines.getVisibility());
        assertEquals(View.VISIBLE, expandedIcon.getVisibility());
        assertEquals(View.GONE, collapsedIcon.getVisibility());

        // A click on the overlay collapses the view, and each visibility returns to its starting
        // value.
        overlay.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, lines.getVisibility());
        assertEquals(View.GONE, expandedIcon.getVisibility());
        assertEquals(View.VISIBLE, collapsedIcon.getVisibility());
    }

    @Test
    public void aFabMadeInCodeTakesTheMainLayout() {
        Fab fab = new Fab(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        assertNotNull(fab.findViewById(R.id.fab_main_button));
    }
}
