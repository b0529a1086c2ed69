/*
 * Shows a daily tip notification, fires its first action's PendingIntent and lets the main looper
 * run what that queued. It then checks that the notification manager holds no notifications.
 */
package com.rendalio.enfree.duedate.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.rendalio.enfree.duedate.helpers.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionReceiverTest {

    @Test
    public void anActionCancelsItsNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.showDailyTipNotification(app, "New daily tip - Day 3", "Drink water");
        // Exactly one notification before the action, so the later zero shows it was removed.
        assertEquals(1, shadowOf(manager).size());

        shadowOf(manager).getNotification(NotificationHelper.ID_DAILY_TIP).actions[0].actionIntent.send();
        // The action's delivery is queued on the main looper, so the looper must be idled before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }
}
