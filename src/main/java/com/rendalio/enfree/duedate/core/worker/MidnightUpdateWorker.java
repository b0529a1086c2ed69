/*
 * A periodic WorkManager job, run about every 15 minutes, that first broadcasts a widget refresh
 * and then decides whether to post a week-progress notification. The decision reads three values
 * from the "home" preferences: a schedule of "never", "day" or "week", the time of the last
 * notification, and a stored due date. Under "day", a notification is posted once the stored time
 * is no longer today. Under "week", one is posted when the number of passed weeks then and now
 * differs. The stored time is rewritten whenever a notification is shown, and also on the first
 * daily run.
 */
package com.rendalio.enfree.duedate.core.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.rendalio.enfree.duedate.receivers.WidgetProviderReceiver;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.util.DateUtils;
import com.sromku.app.AppServices;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MidnightUpdateWorker extends Worker {

    public MidnightUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * A stored 0 is the default and means no due date, so this returns null and notifyIfDue stops
     * without notifying.
     */
    private PregnancyInfo loadPregnancyInfo(AppPreferences preferences) {
        int duedate = preferences.getInt("duedate", 0);
        if (duedate == 0) {
            return null;
        }
        return new PregnancyInfo(Duedate.fromDate(duedate));
    }

    /**
     * An explicit broadcast to the widget receiver with its own update action. It goes out on
     * every run, whatever the notification settings are.
     */
    private static void sendWidgetUpdate(Context context) {
        Intent updateIntent = new Intent(context, WidgetProviderReceiver.class);
        updateIntent.setAction("com.rendalio.enfree.duedate.WIDGET_UPDATE");
        context.sendBroadcast(updateIntent);
    }

    private void notifyIfDue(Context context) {
        ServiceLocator.getLogger().logKeyValue("MidnightUpdateWorker", "notifyDaily");

        AppPreferences preferences = new AppPreferences(context, "home");
        String notificationSchedule = preferences.getString("notifications_schedule", "day");
        // -1 marks that no notification time has been stored yet.
        long lastNotificationTime = preferences.getLong("last_notification_time", -1L);

        PregnancyInfo pregnancyInfo = loadPregnancyInfo(preferences);
        // A schedule value other than the three known ones passes this check but matches neither
        // branch below, so nothing happens.
        if (notificationSchedule.equals("never") || pregnancyInfo == null) {
            return;
        }

        Calendar now = Calendar.getInstance();

        // This is daily schedule
        if (notificationSchedule.equals("day")) {

            // We have no last notification time, so we only store the current time for the next runs
            if (lastNotificationTime < 0) {
                // The first daily run only records the current time, so the first notification
                // arrives on a later day rather than right away.
                preferences.putLongNow("last_notification_time", now.getTimeInMillis());
                return;
            }

            // We have last notification time so will check if some day diff occurred
            Date lastNotificationDate = new Date(lastNotificationTime);
            boolean sameDay = DateUtils.isToday(lastNotificationDate);
            // The time is rewritten only when a notification is shown, so repeated runs on the
            // same day leave it untouched.
            if (!sameDay) {
                preferences.putLongNow("last_notification_time", now.getTimeInMillis());
                NotificationHelper.showWeekProgress(pregnancyInfo);
            }

            // We might have a changing week, so let's check for this also
        } else if (notificationSchedule.equals("week")) {
            // Both counts come from the same PregnancyInfo. For example, 11 passed weeks at the
            // last notification and 12 now posts a notification and stores the current time.
            int passedWeekLastTime = pregnancyInfo.getPassedWeeksTill(lastNotificationTime).weeks;
            int passedWeekNow = pregnancyInfo.getPassedWeeks().weeks;
            if (passedWeekLastTime != passedWeekNow) {
                preferences.putLongNow("last_notification_time", now.getTimeInMillis());
                NotificationHelper.showWeekProgress(pregnancyInfo);
            }
        }
    }

    /**
     * REPLACE cancels any existing periodic job under this name and enqueues a new one, restarting
     * the cycle. 15 minutes is WorkManager's minimum periodic interval.
     */
    public static void scheduleMidnightUpdate() {
        // Repeat every 15 minutes
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(MidnightUpdateWorker.class, 15, TimeUnit.MINUTES)
                .build();

        // Enqueue with a unique name for the periodic job
        WorkManager.getInstance(ServiceLocator.getContext()).enqueueUniquePeriodicWork("midnight-job", ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Reinitialize the services
        ServiceLocator.getInstance(getApplicationContext(), "home");
        AppServices.getInstance(getApplicationContext());

        // The widget refresh happens before the notification check.
        sendWidgetUpdate(getApplicationContext());
        notifyIfDue(getApplicationContext());

        return ListenableWorker.Result.success();
    }
}
