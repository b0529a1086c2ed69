/*
 * Exercises the home-screen widget receiver under Robolectric. Each test stores a due date and
 * creates two widgets through the shadow AppWidgetManager. drawn() reads a widget's bitmap as
 * ShadowBitmap's text description. One test checks the drawing for an early and a late stage, and
 * that an update broadcast redraws every widget. The other checks that a delete event removes an
 * id from the stored widget list.
 */
package com.rendalio.enfree.duedate.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.storage.AppPreferences;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmap;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderReceiverTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    private void dueInDays(int days) {
        // The final 1000L makes the last multiplication long; 200 days is 17,280,000,000 ms,
        // beyond int range.
        ServiceLocator.getDataStore().saveDuedate(new Duedate(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000L)));
    }

    /** The widget's bitmap as Robolectric describes what was drawn on it. */
    private String drawn(int widgetId) {
        // The shadow's view for the widget is the widget's inflated layout, whose root the test
        // treats as an ImageView.
        ImageView image = (ImageView) shadowOf(AppWidgetManager.getInstance(on.app)).getViewFor(widgetId);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The description names the bitmap's size and each item drawn on it with its position,
        // which the asserts search.
        return ShadowBitmap.visualize(bitmap);
    }

    @Test
    public void addedWidgetsDrawTheProgressAndTheUpdateRedrawsThemAll() {
        // day 80 of 280
        dueInDays(200);
        int[] ids = shadowOf(AppWidgetManager.getInstance(on.app)).createWidgets(WidgetProviderReceiver.class,
                R.layout.homescreen_widget, 2);
        assertTrue(drawn(ids[0]).startsWith("Bitmap (300 x 447)"));
        assertTrue(drawn(ids[0]).contains("widget_bottom at (0,196)"));
        // Day 80 of 280 is about 29 %, so no hands are drawn.
        assertFalse(drawn(ids[0]).contains("widget_hands"));

        // day 270, past 90 %: the hands hold the pot
        dueInDays(10);
        // An explicit broadcast to the receiver with its custom update action.
        on.app.sendBroadcast(new Intent("com.rendalio.enfree.duedate.WIDGET_UPDATE").setClass(on.app, WidgetProviderReceiver.class));
        // Delivers the queued broadcast before the widgets are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            // Day 270 of 280 is about 96 %. Every created widget is checked, not only the first,
            // which proves the update covers all ids.
            assertTrue(drawn(id).contains("widget_hands at (0,188)"));
        }
    }

    @Test
    public void deletingAWidgetForgetsItsId() {
        dueInDays(100);
        int[] ids = shadowOf(AppWidgetManager.getInstance(on.app)).createWidgets(WidgetProviderReceiver.class,
                R.layout.homescreen_widget, 2);
        // Calls onReceive directly with the delete action and the first id.
        new WidgetProviderReceiver().onReceive(on.app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]));
        // The ids are kept in AppPreferences under "home"; only the second remains after the
        // delete.
        assertArrayEquals(new int[]{ids[1]}, new AppPreferences(on.app, "home").getWidgetIds());
    }
}
