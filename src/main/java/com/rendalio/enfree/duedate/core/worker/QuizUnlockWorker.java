/*
 * Schedules a delayed notification for the moment a quiz unlocks, and posts it when WorkManager
 * runs the job. scheduleUnlock does nothing when quiz notifications are turned off or the unlock
 * time is not in the future. Otherwise it passes the quiz id as input data. doWork then looks the
 * quiz up by that id in the quiz repository and hands it to NotificationHelper.
 */
package com.rendalio.enfree.duedate.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.app.AppServices;

import java.time.Duration;

public class QuizUnlockWorker extends Worker {

    public QuizUnlockWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void scheduleUnlock(Quiz quiz) {
        boolean quizNotificationEnabled = ServiceLocator.getDataStore().getSettings().getBoolean("notifications_quizzes", true);
        if (!quizNotificationEnabled) {
            return;
        }

        // Time left until the quiz unlocks
        long delayMillis = quiz.getTimeToUnlock();
        if (delayMillis <= 0) {
            return; // refuse to trigger now / past...
        }

        // Create input data with quiz ID
        Data inputData = new Data.Builder()
                .putInt("QUIZ_ID", quiz.getId())
                .build();

        // Every quiz shares one unique work name under REPLACE, so only the most recently
        // scheduled quiz keeps a pending notification. Scheduling quiz B cancels the pending job
        // for quiz A.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(QuizUnlockWorker.class)
                .setInputData(inputData)
                .setInitialDelay(Duration.ofMillis(delayMillis))
                .build();

        // Enqueue with a unique name, replacing any pending one
        WorkManager.getInstance(ServiceLocator.getContext()).enqueueUniqueWork("quiz-unlock-job", ExistingWorkPolicy.REPLACE, workRequest);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Reinitialize the services
        ServiceLocator.getInstance(getApplicationContext(), "home");
        AppServices.getInstance(getApplicationContext());

        // If the input is missing, the id falls back to -1, which is still turned into the string
        // "-1" for the repository lookup.
        int id = getInputData().getInt("QUIZ_ID", -1);
        NotificationHelper.showQuizNotification(AppServices.getQuizRepository().getQuiz(Integer.toString(id)));

        return ListenableWorker.Result.success();
    }
}
