/*
 * Tests the weekly info screen against the replacement server: with no week extra it shows the
 * current week (20, from setUp); with ARG_WEEK_NUM it shows that week. Names and the hide_you
 * switch come from the default shared preferences and are read when a screen opens. Server replies
 * arrive asynchronously, so the tests poll with idleUntil. A failing week leaves the screen open
 * with empty text.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.WeekInfo;
import com.sromku.common.util.DateUtils;
import com.sromku.server.OnReplacementServer;
import com.sromku.server.Server;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WeeklyInfoActivityTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    @Before
    public void setUp() throws Exception {
        // 143 days of 280 passed: week 20
        ServiceLocator.getDataStore().saveDuedate(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 280 - 143)));
        on.register();
    }

    /**
     * Up to 500 rounds of a 10 ms real sleep plus 100 ms of main-looper time, stopping once done
     * holds; it fails if done is still false after the last round.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A null week adds no extra, so the screen falls back to the current week.
     */
    private WeeklyInfoActivity open(Integer week) {
        Intent intent = new Intent(on.app, WeeklyInfoActivity.class);
        if (week != null) {
            intent.putExtra("ARG_WEEK_NUM", week);
        }
        return Robolectric.buildActivity(WeeklyInfoActivity.class, intent).setup().get();
    }

    private static String text(WeeklyInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void currentOrGivenWeekShowsTheServersWeekWithTheSettingsNames() throws Exception {
        // commit() writes synchronously, so the names are stored before the screen reads them.
        PreferenceManager.getDefaultSharedPreferences(on.app).edit()
                .putString("you_change_to", "Dana").putString("baby_change_to", "Noa").commit();
        final WeeklyInfoActivity current = open(null);
        // About-baby text is filled from the server reply, so its appearing marks the week as
        // loaded.
        idleUntil(() -> !text(current, R.id.about_baby).isEmpty());
        assertEquals("Many mothers feel the first clear kicks around now.", text(current, R.id.about_you));
        assertEquals("Halfway there: your baby can hear sounds and swallows often.", text(current, R.id.about_baby));
        assertEquals("Dana", text(current, R.id.you));
        assertEquals("Noa", text(current, R.id.baby));
        ViewGroup youImages = (ViewGroup) current.findViewById(R.id.about_images_you);
        assertEquals(1, youImages.getChildCount());
        assertEquals(1, ((ViewGroup) current.findViewById(R.id.about_images_looks_like)).getChildCount());
        // Height and weight are shown with their units.
        assertEquals("25.6 cm", ((TextView) current.findViewById(R.id.height_widget).findViewById(R.id.value)).getText().toString());
        assertEquals("300 g", ((TextView) current.findViewById(R.id.weight_widget).findViewById(R.id.value)).getText().toString());
        // laid out under the toolbar, beside the banner's frame, the content has room
        assertTrue(((View) current.findViewById(R.id.you).getParent().getParent()).getHeight() > 0);

        // a week image opens its preview
        youImages.getChildAt(0).performClick();
        Intent preview = shadowOf(current).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(on.server.getBaseUrl() + "/images/week-20.png", preview.getStringExtra("ARG_PHOTO_URL_EXTERNAL"));

        // Set before the week 12 screen opens; the screen hides its "you" views for it.
        PreferenceManager.getDefaultSharedPreferences(on.app).edit().putBoolean("hide_you", true).commit();
        final WeeklyInfoActivity given = open(12);
        idleUntil(() -> !text(given, R.id.about_baby).isEmpty());
        assertEquals("Your baby can open and close its fingers and is about the size of a plum.", text(given, R.id.about_baby));
        assertEquals(View.GONE, given.findViewById(R.id.you).getVisibility());
        assertEquals(View.GONE, given.findViewById(R.id.about_you).getVisibility());
    }

    @Test
    public void serverErrorLeavesTheScreenUp() throws Exception {
        final int[] errors = {0};
        // The listener only counts errors; onResponse does nothing, so the counter shows whether
        // the request for week 50 failed.
        AppServices.getServer().registerWeekInfoResponse(new Server.Response<WeekInfo>() {
            @Override
            public void onResponse(WeekInfo info, Map<String, String> extras) {
            }

            @Override
            public void onError() {
                errors[0]++;
            }
        });
        // the server has no week 50
        WeeklyInfoActivity activity = open(50);
        idleUntil(() -> errors[0] > 0);
        assertFalse(activity.isFinishing());
        // The failed load leaves the about-you text empty and the image container visible.
        assertEquals("", text(activity, R.id.about_you));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_images_you_container).getVisibility());
    }
}
