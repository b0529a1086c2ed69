/*
 * Checks that the week-progress notification, built from the stored pregnancy info, opens
 * MainDrawerActivity when tapped. It also checks that the activity, launched with that same
 * intent, goes on to start WeeklyInfoActivity. The tap is read from the notification's content
 * PendingIntent rather than sent.
 */
package com.rendalio.enfree.duedate.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.rendalio.enfree.duedate.activities.MainDrawerActivity;
import com.rendalio.enfree.duedate.activities.WeeklyInfoActivity;
import com.sromku.common.ServiceLocator;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    @Test
    public void weekProgressTapOpensTheWeeklyScreenThroughTheLauncher() {
        NotificationHelper.showWeekProgress(ServiceLocator.getDataStore().getPregnancyInfo());
        NotificationManager manager = (NotificationManager) on.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the intent saved in the notification's content PendingIntent without sending it.
        Intent tap = shadowOf(shadowOf(manager).getNotification(NotificationHelper.ID_WEEK_PROGRESS).contentIntent).getSavedIntent();
        assertEquals(MainDrawerActivity.class.getName(), tap.getComponent().getClassName());

        // Building the activity with the tap intent gives it the same intent a launch from the
        // notification would deliver.
        MainDrawerActivity launcher = Robolectric.buildActivity(MainDrawerActivity.class, tap).setup().get();
        // The first activity the launcher started must be the weekly screen.
        assertEquals(WeeklyInfoActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
