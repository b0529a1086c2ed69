/*
 * Runs MidnightUpdateWorker.doWork directly under Robolectric and checks two things each time. The
 * worker must return success and send its first broadcast to WidgetProviderReceiver. Whether a
 * week-progress notification appears is returned to the caller. The tests move
 * "last_notification_time" back and switch "notifications_schedule" in the "home" preferences
 * between runs. This shows when the worker notifies for each schedule.
 */
package com.rendalio.enfree.duedate.core.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.rendalio.enfree.duedate.receivers.WidgetProviderReceiver;
import com.sromku.common.storage.AppPreferences;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MidnightUpdateWorkerTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    /**
     * One day in milliseconds, written in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** Runs the work once: the widgets are always told to redraw; true when the week progress is shown. */
    private boolean doWork() {
        NotificationManager manager = (NotificationManager) on.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing notifications and broadcasts first means each call reports only what that run
        // produced.
        manager.cancelAll();
        shadowOf(on.app).clearBroadcastIntents();
        // Minimal WorkerParameters: a random id, empty input, no tags, run attempt 0 and a
        // single-thread executor, with the remaining collaborators null.
        MidnightUpdateWorker worker = new MidnightUpdateWorker(on.app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
                null, null, null, null));
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        assertEquals(WidgetProviderReceiver.class.getName(),
                shadowOf(on.app).getBroadcastIntents().get(0).getComponent().getClassName());
        return shadowOf(manager).getNotification(NotificationHelper.ID_WEEK_PROGRESS) != null;
    }

    @Test
    public void dailyScheduleNotifiesOncePerDayAfterTheFirstRun() {
        AppPreferences prefs = new AppPreferences(on.app, "home");
        // the first run only notes the time
        assertFalse(doWork());
        // The first run stores a positive time even though it shows nothing.
        assertTrue(prefs.getLong("last_notification_time", -1L) > 0);
        prefs.putLongNow("last_notification_time", System.currentTimeMillis() - DAY);
        // With the last time one day back, the daily schedule notifies; the immediate repeat does
        // not, since that run saved a new time.
        assertTrue(doWork());
        assertFalse(doWork());
    }

    @Test
    public void weeklyScheduleNotifiesOnANewWeekAndNeverDoesNot() {
        AppPreferences prefs = new AppPreferences(on.app, "home");
        prefs.put("notifications_schedule", "week");
        prefs.putLongNow("last_notification_time", System.currentTimeMillis());
        assertFalse(doWork());
        prefs.putLongNow("last_notification_time", System.currentTimeMillis() - 8 * DAY);
        // Eight days back is past a week, so the weekly schedule notifies once and then stops.
        assertTrue(doWork());
        assertFalse(doWork());

        prefs.put("notifications_schedule", "never");
        prefs.putLongNow("last_notification_time", System.currentTimeMillis() - 8 * DAY);
        // With "never", even a time eight days back shows nothing.
        assertFalse(doWork());
    }
}
