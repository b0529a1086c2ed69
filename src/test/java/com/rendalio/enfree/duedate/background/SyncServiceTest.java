/*
 * Robolectric tests of the daily tip that SyncService posts when its sync alarm fires. setUp
 * registers with the replacement server and marks the last successful sync four hours ago. Each
 * test shifts the default time zone so that the local hour is a chosen one, and tearDown restores
 * the zone captured when the test was built. fireSyncAlarm sends the scheduled alarm whose action
 * matches, then builds SyncService from the intent that alarm started. The tests check the
 * notification's title and the day stored as last notified.
 */
package com.rendalio.enfree.duedate.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.sromku.common.ServiceLocator;
import com.sromku.common.storage.AppPreferences;
import com.sromku.server.OnReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    /**
     * Captured when the test instance is built, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private NotificationManager manager;
    private AppPreferences settings;

    @Before
    public void setUp() throws Exception {
        on.register();
        manager = (NotificationManager) on.app.getSystemService(Context.NOTIFICATION_SERVICE);
        settings = ServiceLocator.getDataStore().getSettings();
        // a sync is due, so the tip may come over any network
        settings.putLongNow("sync_last_successful_time", System.currentTimeMillis() - 4 * 3600 * 1000L);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Moves the clock's zone so that it is now the given hour. */
    private static void nowIsHour(int hour) {
        // Only the current UTC hour is read; minutes are left as they are.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is the wanted hour minus the UTC hour; at 15:00 UTC, asking for 12 gives
        // "GMT-3".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hour - utc)));
    }

    /** The service as the app's start has it started: its sync alarm fires. */
    private ServiceController<SyncService> fireSyncAlarm() throws Exception {
        // Idling lets the application's startup schedule its alarms before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) on.app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("com.sromku.intent.action.SYNC_SERVICE_ALARM".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                // Sending the PendingIntent starts what the alarm would start; alarms with other
                // actions are left alone.
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(on.app).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        // startId 1 is the first start; the test later sends startId 2 to the same service.
        return Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void theSyncAlarmNotifiesTheDaysTipOncePerDay() throws Exception {
        nowIsHour(12);
        // The day is read before the service runs, so it is the day the tip is expected for.
        int day = ServiceLocator.getDataStore().getPregnancyInfo().getPassedDays();
        ServiceController<SyncService> service = fireSyncAlarm();

        on.idleUntil(() -> shadowOf(manager).getNotification(NotificationHelper.ID_DAILY_TIP) != null);
        Notification tip = shadowOf(manager).getNotification(NotificationHelper.ID_DAILY_TIP);
        assertEquals("New daily tip - Day " + day, shadowOf(tip).getContentTitle());
        // The notified day is stored so that a second run on the same day can be told apart.
        assertEquals(day, settings.getInt("last_notified_daily_tip_day", 0));

        manager.cancelAll();
        // A second start on the same day must not post the tip again, so after cancelAll the slot
        // stays empty.
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(NotificationHelper.ID_DAILY_TIP));
    }

    @Test
    public void beforeNineNoTipIsAsked() throws Exception {
        nowIsHour(6);
        fireSyncAlarm();
        // The pause gives background work time to finish before the final idle, so a late tip
        // would still be seen.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(NotificationHelper.ID_DAILY_TIP));
        assertEquals(0, settings.getInt("last_notified_daily_tip_day", 0));
    }
}
