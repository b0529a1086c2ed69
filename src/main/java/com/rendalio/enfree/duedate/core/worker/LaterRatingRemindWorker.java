/*
 * A one-shot WorkManager job that runs one day after it is scheduled and sets the stored
 * "shown_rating" setting back to false.
 */
package com.rendalio.enfree.duedate.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sromku.common.ServiceLocator;
import com.sromku.app.AppServices;

import java.time.Duration;

public class LaterRatingRemindWorker extends Worker {

    public LaterRatingRemindWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The unique name is enqueued with REPLACE, so a second call before the day has passed cancels
     * the pending request and starts a new one-day wait. For example, calls at hour 0 and hour 20
     * give one run at hour 44.
     */
    public static void scheduleRatingReminder() {
        // Schedule the worker to run after 1 day
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LaterRatingRemindWorker.class)
                .setInitialDelay(Duration.ofDays(1))
                .build();

        // Enqueue the worker with a unique name
        WorkManager.getInstance(ServiceLocator.getContext()).enqueueUniqueWork("later-rating-job", ExistingWorkPolicy.REPLACE, workRequest);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Reinitialize the services
        ServiceLocator.getInstance(getApplicationContext(), "home");
        AppServices.getInstance(getApplicationContext());

        // This runs after the two getInstance calls above, which give ServiceLocator the
        // application context and the "home" name before its data store is read.
        ServiceLocator.getDataStore().getSettings().putBooleanNow("shown_rating", false);

        return ListenableWorker.Result.success();
    }
}
