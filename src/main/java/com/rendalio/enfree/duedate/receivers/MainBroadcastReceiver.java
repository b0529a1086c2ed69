/*
 * Handles the app's alarm broadcasts by action: it schedules the daily and sync alarms, refreshes
 * the home-screen widget and decides whether to show a pregnancy progress notification. It also
 * starts SyncService and schedules and delivers quiz unlock notifications. Alarms created here
 * target this same receiver with their own actions, so each fired alarm comes back through
 * onReceive. Notification timing is kept in the "home" AppPreferences under
 * last_notification_time.
 */
package com.rendalio.enfree.duedate.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rendalio.enfree.duedate.background.SyncService;
import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class MainBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Repeat interval for the sync alarm, read each time scheduleSyncAlarm runs; changing it
	 * affects only alarms scheduled afterwards.
	 */
	public static long syncInterval = AlarmManager.INTERVAL_HOUR;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        Log.i("my_tag", "onReceive: " + action);
		if (action.equals("com.sromku.intent.action.SCHEDULE_ALARM")) {
			scheduleAlarms(context);
            sendWidgetUpdate(context);
		}
		else if (action.equals("com.sromku.intent.action.FIRED_ALARM")) {
            sendWidgetUpdate(context);

            // Show week progress notification (if needed)
            AppPreferences prefs = new AppPreferences(context, "home");
            // Expected values are "day", "week" or "never"; any other value ends up disabling the
            // notification below.
            String notificationSchedule = prefs.getString("notifications_schedule", "day");
            long lastNotificationTime = prefs.getLong("last_notification_time", -1L);
            boolean showNotification = !notificationSchedule.equals("never");
            PregnancyInfo info = getPregnancyInfo(prefs);
            if (showNotification && info != null) {
                Calendar now = Calendar.getInstance();
                if (notificationSchedule.equals("day")) {
                    // check whether we need to fire the notification
                    if (lastNotificationTime < 0) {
                        // do not fire the notification for the first time, but register a new time
                        prefs.putLong("last_notification_time", now.getTimeInMillis());
                        return;
                    }
                    // Allows at most one notification per calendar day: if the last one was shown
                    // yesterday evening, the next alarm today shows it and stores the new time.
                    showNotification = !DateUtils.isToday(new Date(lastNotificationTime));
                }
                else if (notificationSchedule.equals("week")) {
                    // check whether we need to fire the notification
                    showNotification = (info.getPassedWeeksTill(lastNotificationTime).weeks != info.getPassedWeeks().weeks);
                }
                else {
                    showNotification = false;
                }
                // In week mode this is true when the week count at the last notification time
                // differs from the current one, for example 12 against 13, so it fires once per
                // week change.
                if (showNotification) {
                    // The time is stored before showing, which sets the baseline for the next day
                    // or week check.
                    prefs.putLong("last_notification_time", now.getTimeInMillis());
                    NotificationHelper.showWeekProgress(info);
                }
            }
		}
		else if (action.equals("com.sromku.intent.action.SYNC_SERVICE_ALARM")) {
			context.startService(new Intent(context, SyncService.class));
		}
        else if (action.equals("com.sromku.intent.action.SCHEDULE_QUIZ_ALARM")) {
            scheduleQuizAlarm(context, intent);
        }
        else if (action.equals("com.sromku.intent.action.QUIZ_UNLOCKED_ALARM")) {
            // Both service singletons are initialised here so the quiz repository used below is
            // available when this broadcast arrives.
            ServiceLocator.getInstance(context, "home");
            // init all services
            AppServices.getInstance(context);
            int quizId = intent.getIntExtra("QUIZ_ID", -1);
            // -1 is the default when the alarm intent carries no QUIZ_ID extra.
            if (quizId == -1) {
                return;
            }
            Quiz quiz = AppServices.getQuizRepository().getQuiz(Integer.toString(quizId));

            NotificationHelper.showQuizNotification(quiz);
        }
	}

    /**
     * Schedules a one-shot wake-up alarm at the quiz's available time, carrying the quiz id so the
     * QUIZ_UNLOCKED_ALARM branch can look it up. The pending intent always uses request code 0 and
     * the same action. A later call therefore updates its extras and replaces any earlier quiz
     * alarm, leaving only one pending at a time.
     */
    private static void scheduleQuizAlarm(Context context, Intent intent)
    {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // create a new alarm
        Intent alarmIntent = new Intent("com.sromku.intent.action.QUIZ_UNLOCKED_ALARM", null, context, MainBroadcastReceiver.class);
        int quizId = intent.getIntExtra("QUIZ_ID", -1);
        alarmIntent.putExtra("QUIZ_ID", quizId);

        Quiz quiz = AppServices.getQuizRepository().getQuiz(Integer.toString(quizId));

        PendingIntent operation =
                PendingIntent.getBroadcast(
                        context.getApplicationContext(), 0,
                        alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                quiz.mAvailableTime.getTime(),
                operation
        );
    }

    /**
     * Sends an explicit broadcast to WidgetProviderReceiver, whose onReceive redraws every stored
     * widget on this action.
     */
    public static void sendWidgetUpdate(Context context) {
        Intent widgetUpdate = new Intent(context, WidgetProviderReceiver.class);
        widgetUpdate.setAction("com.rendalio.enfree.duedate.WIDGET_UPDATE");
        context.sendBroadcast(widgetUpdate);
    }

    /**
     * A stored due date of 0 means none is set, and the resulting null suppresses notifications.
     */
    private PregnancyInfo getPregnancyInfo(AppPreferences prefs) {
        int duedate = prefs.getInt("duedate", 0);
        return (duedate == 0) ? null : new PregnancyInfo(Duedate.fromDate(duedate));
    }

	private void scheduleAlarms(Context context) {
        // schedule daily alarm
        scheduleDailyAlarm(context);

        // schedule sync alarm
        scheduleSyncAlarm(context);
	}

    /**
     * Starts a repeating day alarm from 00:00:05 today. When called later in the day that time has
     * already passed, so the first alarm comes right away and later ones arrive about daily.
     * Request code 0 with no flags reuses the same pending intent, so each reschedule replaces the
     * previous day alarm instead of adding another.
     */
    private void scheduleDailyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // create an alarm for day
        Calendar dayTime = Calendar.getInstance();
        dayTime.setTimeInMillis(System.currentTimeMillis());
        dayTime.set(Calendar.HOUR_OF_DAY, 0);
        dayTime.set(Calendar.MINUTE, 0);
        dayTime.set(Calendar.SECOND, 5);
        Intent dayIntent = new Intent("com.sromku.intent.action.FIRED_ALARM", null, context, MainBroadcastReceiver.class);
        PendingIntent dayOperation =
                PendingIntent.getBroadcast(
                        context.getApplicationContext(), 0,
                        dayIntent, 0);

        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                dayTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                dayOperation
        );
    }

	/**
	 * Sets a repeating sync alarm that starts now and recurs every syncInterval; as with the day
	 * alarm, rescheduling replaces the earlier one.
	 */
	private static void scheduleSyncAlarm(Context context) {
		long interval = syncInterval;
		 
		AlarmManager alarmManager = (AlarmManager) context
	            .getSystemService(Context.ALARM_SERVICE);
				
		Intent intent = new Intent("com.sromku.intent.action.SYNC_SERVICE_ALARM", null, context, MainBroadcastReceiver.class);
		PendingIntent operation =
				PendingIntent.getBroadcast(
						context.getApplicationContext(), 0,
						intent, 0);
		 
		long now = Calendar.getInstance().getTimeInMillis();
		alarmManager
				.setInexactRepeating(AlarmManager.RTC_WAKEUP, now, interval,
						operation);
	}
}
