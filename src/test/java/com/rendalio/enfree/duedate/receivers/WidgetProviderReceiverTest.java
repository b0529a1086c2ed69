package com.rendalio.enfree.duedate.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetProviderReceiverTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    private static final int FLOWER = Color.rgb(236, 112, 160);
    private static final int HANDS = Color.rgb(200, 140, 100);

    private void dueInDays(int days) {
        ServiceLocator.getDataStore().saveDuedate(new Duedate(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000L)));
    }

    private Bitmap drawn(int widgetId) {
        ImageView image = (ImageView) shadowOf(AppWidgetManager.getInstance(on.app)).getViewFor(widgetId);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void addedWidgetsDrawTheProgressAndTheUpdateRedrawsThemAll() {
        // day 80 of 280: 28 %, the flower's top at 206 - 57
        dueInDays(200);
        int[] ids = shadowOf(AppWidgetManager.getInstance(on.app)).createWidgets(WidgetProviderReceiver.class,
                R.layout.homescreen_widget, 2);
        Bitmap early = drawn(ids[0]);
        assertEquals(300, early.getWidth());
        assertEquals(447, early.getHeight());
        assertEquals(Color.TRANSPARENT, early.getPixel(150, 140));
        assertEquals(FLOWER, early.getPixel(150, 160));
        assertNotEquals(HANDS, early.getPixel(150, 200));
        // the week number, in black on the pot
        assertTrue(hasBlackIn(early, 300, 360));

        // day 270: 96 %, the flower near the top, hands over the pot
        dueInDays(10);
        on.app.sendBroadcast(new Intent("com.rendalio.enfree.duedate.WIDGET_UPDATE").setClass(on.app, WidgetProviderReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            assertEquals(FLOWER, drawn(id).getPixel(150, 20));
            assertEquals(HANDS, drawn(id).getPixel(150, 200));
        }
    }

    @Test
    public void deletingAWidgetForgetsItsId() {
        dueInDays(100);
        int[] ids = shadowOf(AppWidgetManager.getInstance(on.app)).createWidgets(WidgetProviderReceiver.class,
                R.layout.homescreen_widget, 2);
        new WidgetProviderReceiver().onReceive(on.app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]));
        assertArrayEquals(new int[]{ids[1]}, new AppPreferences(on.app, "home").getWidgetIds());
    }

    private static boolean hasBlackIn(Bitmap bitmap, int top, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.BLACK) {
                    return true;
                }
            }
        }
        return false;
    }
}
