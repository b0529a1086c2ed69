/*
 * Posts the app's four kinds of notification through the private show method, each under a fixed
 * id, so a new notification replaces the older one of the same kind. The daily tip receives its
 * Context from the caller; the others take it from ServiceLocator. Each tap intent reopens the
 * launcher activity by class name. show creates the channel on Android O and later, then attaches
 * a dismiss broadcast whose "ARG_ID" extra names the notification for NotificationActionReceiver.
 */
package com.rendalio.enfree.duedate.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.receivers.NotificationActionReceiver;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.ArticleV2;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.util.DateUtils;

import java.util.List;

/**
 * Shows the app's notifications on one channel; each carries a dismiss action that brings its id
 * to NotificationActionReceiver.
 */
public class NotificationHelper {

    /**
     * On O and later, the builder's channel id must match a created channel or the notification is
     * not shown.
     */
    public static final String CHANNEL_ID = "duedate";

    /**
     * These ids are also the PendingIntent request codes in show, so each kind keeps its own
     * pending intents.
     */
    public static final int ID_WEEK_PROGRESS = 1;
    public static final int ID_QUIZ = 2;
    public static final int ID_ARTICLES = 3;
    public static final int ID_DAILY_TIP = 4;

    private static final String LAUNCHER = "com.rendalio.enfree.duedate.activities.MainDrawerActivity";

    /**
     * A tap opens the launcher, which routes the deep link to the weekly screen.
     */
    public static void showWeekProgress(PregnancyInfo info) {
        Context context = ServiceLocator.getContext();
        Intent intent = launcherIntent(context);
        intent.putExtra("extra_notif_deep_link", "weekly_info");
        // For example, 12 weeks and 3 days fills the title format with 12 and 3.
        DateUtils.Week week = info.getPassedWeeks();
        String title = context.getString(R.string.notification_week_title, week.weeks, week.days);
        String text = context.getString(R.string.notification_week_text, info.getRemainedDays());
        show(context, ID_WEEK_PROGRESS, title, text, intent);
    }

    public static void showQuizNotification(Quiz quiz) {
        Context context = ServiceLocator.getContext();
        show(context, ID_QUIZ, quiz.getFullName(), context.getString(R.string.notification_quiz_text),
                launcherIntent(context));
    }

    /**
     * Newest article first: its title is the text.
     */
    public static void showArticlesNotification(List<ArticleV2> articles) {
        Context context = ServiceLocator.getContext();
        String title = context.getString(R.string.notification_articles_title, articles.size());
        // The list must not be empty, because get(0) is read. The title counts every article in
        // it.
        show(context, ID_ARTICLES, title, articles.get(0).title, launcherIntent(context));
    }

    public static void showDailyTipNotification(Context context, String title, String text) {
        show(context, ID_DAILY_TIP, title, text, launcherIntent(context));
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    private static Intent launcherIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(context, LAUNCHER);
        // CLEAR_TOP removes any activities above an existing launcher instance, so the tap returns
        // to that instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private static void show(Context context, int id, String title, String text, Intent contentIntent) {
        // Calling this on every show does not duplicate the channel, because it is created under
        // the same id each time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        // The explicit receiver class and the action identify the dismiss tap, and the id says
        // which notification to remove.
        Intent dismiss = new Intent(context, NotificationActionReceiver.class);
        dismiss.setAction("ACTION_SKIP");
        dismiss.putExtra("ARG_ID", id);

        // Both pending intents use id as their request code, which keeps the kinds apart.
        // FLAG_UPDATE_CURRENT replaces the extras of an older intent with the same code.
        // autoCancel removes the notification when its content is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0, context.getString(R.string.notification_action_dismiss),
                        PendingIntent.getBroadcast(context, id, dismiss, PendingIntent.FLAG_UPDATE_CURRENT));
        // Reusing the id replaces a notification of the same kind that is still visible.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
