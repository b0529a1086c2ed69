package com.prirero.app.network;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.prirero.app.model.DatabaseManager;
import com.prirero.app.model.dataobjects.RequestTask;
import com.sromku.common.DebugLog;
import com.sromku.common.holders.BusProvider;
import com.sromku.common.holders.StringPair;
import com.sromku.common.locale.DateFormatter;
import com.sromku.common.prefs.PrefsHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/*
 * The queue is handled by 'iteration' numbers.
 * Every run of onHandleIntent() reads the stored iteration number, increments it and saves it back.
 * Tasks are fetched by the current iteration. A task that fails with a timeout or a bad response
 * is moved to the next iteration, so it will not be executed again during the current run.
 */
public class QueueService extends IntentService {

    /**
     * The lock is held only while onHandleIntent runs and is released in its finally block.
     */
    private PowerManager.WakeLock wakeLock = null;

    public QueueService() {
        super("QueueService");
    }

    /**
     * Enqueue a new token refresh request.
     */
    private void enqueueTokenRefresh() {
        NetworkClient networkClient = NetworkClient.getInstance();
        // createRefreshTokenTask reads the session user's email. With no user this throws, and the
        // run ends in the outer catch of onHandleIntent.
        RequestTask refreshTokenTask = NetworkClient.createRefreshTokenTask(networkClient.getSession().getUser());
        enqueueTask(refreshTokenTask, getApplicationContext());
    }

    /**
     * Creates PendingIntent and schedule the operation of the next queue iteration.
     *
     * @param delay the delay in millis from current time that the queue should be started
     */
    private void scheduleQueueAlarm(long delay) {
        // RTC uses wall-clock time and does not wake the device, so the run starts once the device
        // is awake. A delay of 60000 ms means one minute from now.
        long when = Calendar.getInstance().getTimeInMillis() + delay;

        DebugLog.logInfo(getClass().getSimpleName(), "Reschedule queue to " + DateFormatter.format(when));

        PendingIntent pendingIntent = createQueueIntent();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // set replaces any pending alarm for an equal PendingIntent, so only the latest schedule
        // is kept.
        alarmManager.set(AlarmManager.RTC, when, pendingIntent);
    }

    /**
     * Start the queue
     *
     * @param context the context
     */
    public static void startQueueService(Context context) {
        context.startService(new Intent(context.getApplicationContext(), QueueService.class));
    }

    /**
     * Remove the task from queue. Remove from Db
     *
     * @param task the task to remove
     */
    private void removeTask(RequestTask task) {
        DatabaseManager.getInstance().removeRequestTask(task);
    }

    /**
     * Enqueue task without starting the queue service
     *
     * @param task
     * @param context
     */
    public static void enqueueTask(RequestTask task, Context context) {
        // The task is only stored. It runs on the next queue run, whatever starts that run.
        addTaskToQueue(task, false, context);
    }

    /**
     * Post request result: of the logged-in session, or of a request that needs no auth
     *
     * @param task
     * @param requestResult
     */
    private void postRequestResult(RequestTask task, NetworkClient.RequestResult requestResult) {
        NetworkClient networkClient = NetworkClient.getInstance();
        // Results of requests that need auth are dropped while logged out. Requests without auth
        // are always reported.
        if (networkClient.getSession().isLoggedIn() || !task.isWithAuth()) {
            StringPair stringPair = new StringPair();
            // Listeners receive a pair such as ("ARTICLES", "FAILED_TIMEOUT").
            stringPair.first = NetworkClient.RequestTypeNames.nameOf(task.getRequestType());
            stringPair.second = requestResult.name();
            BusProvider.getBus().post(stringPair);
        }
    }

    /**
     * Add request task to db
     *
     * @param requestTask  the request task
     * @param startService if true then will re-activate background service that process enqueued tasks
     */
    private static void addTaskToQueue(RequestTask requestTask, boolean startService, Context context) {
        try {
            // Add to queue
            DebugLog.logInfo(QueueService.class.getSimpleName(), "enqueue: " + NetworkClient.RequestTypeNames.nameOf(requestTask.getRequestType()));
            // A failed insert is logged and swallowed, and the service is still started if asked.
            DatabaseManager.getInstance().addRequestTask(requestTask);
        } catch (Exception ex) {
            DebugLog.logErrorWithCause(QueueService.class.getSimpleName(), "Error enqueue " + requestTask.getRequestType(), ex);
        }
        // Start Queue service
        if (startService) {
            startQueueService(context);
        }
    }

    private RequestTask fetchNextTask(long iteration) {
        // Returns null when nothing is left for this iteration, which ends the loop.
        return DatabaseManager.getInstance().getTopRequestTask(iteration);
    }

    /**
     * Acquire a hold on a partial wake lock. This will keep CPU awake upon task execution
     * and will be released when task is done. Will be used by onHandleIntent()
     */
    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "QueueService PARTIAL_WAKE_LOCK");
        wakeLock.acquire();
    }

    /**
     * Update request task
     * @param requestTask
     */
    private void updateTask(RequestTask requestTask) {
        DatabaseManager.getInstance().updateRequestTask(requestTask);
    }

    /**
     * Release the hold on a partial wake lock, after task was performed.
     * Will be used by onHandleIntent()
     */
    private void releaseWakeLock() {
        // This is null when a step before the lock threw on the service's first run.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Clear any previous alarms if there is any set
     */
    private void clearPreviousAlarms() {
        DebugLog.logInfo(QueueService.class.getSimpleName(), "Clear previous alarms");
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createQueueIntent();
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Create the intent that will trigger the queue service.
     * Could be used for activate the service right away or with alarm for the rescheduling
     *
     * @return the pending intent
     */
    private PendingIntent createQueueIntent() {
        // Request code 1 and the same intent make this equal to the PendingIntent used for
        // scheduling. That is what lets cancel in clearPreviousAlarms remove the pending alarm.
        return PendingIntent.getService(this, 1, new Intent(this, QueueService.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * This is what called for performing the tasks in the queue.
     * - The iteration number is incremented and stored
     * - Fetch the next task in queue for the current iteration
     * - Execute the task and based on it's results do something...
     * - Once the loop ends, schedule the next queue run with the shortest collected delay, if any
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Alarms are cleared first so a run started directly does not leave a second run
            // scheduled. A new alarm is set at the end only if some task asked for a retry. The
            // stored iteration defaults to 0, so the first run ever uses iteration 1.
            DebugLog.logInfo(QueueService.class.getSimpleName(), "Queue service started");

            // Clearing any previous queue alarms that might be set
            clearPreviousAlarms();

            // Turn on wake to hold on the processing entire queue
            acquireWakeLock();

            // Each run of the service gets the next iteration number
            long iteration = PrefsHelper.getLong("pref_key_queue_iteration", 0L, getApplicationContext()) + 1;
            // Saving new iteration
            PrefsHelper.putLong("pref_key_queue_iteration", iteration, getApplicationContext());

            // Will indicate whether we should continue iterate through queue
            boolean shouldContinue = true;
            // Store here the next execution of the queue
            long nextExecutionTime = Long.MAX_VALUE;
            // Executionable task
            RequestTask task = fetchNextTask(iteration);
            if (task == null) {
                DebugLog.logInfo(QueueService.class.getSimpleName(), "Queue service empty");
            }
            while (shouldContinue && task != null) {

                // Execute the task
                NetworkClient.RequestResult requestResult = new RequestExecutor(task).execute(getApplicationContext());
                // The result is posted before it is handled, so listeners see it even when the
                // task is then kept for retry.
                postRequestResult(task, requestResult);

                // Depanding on what was returned we will decide what to do if anything
                int minutes;
                switch (requestResult) {

                    /*************************************************
                     * Success
                     *************************************************/
                    case SUCCESS:
                        // Well, remove
                        removeTask(task);
                        break;

                    /*************************************************
                     * invalid token
                     *************************************************/
                    case FAILED_TOKEN:

                        // The token is invalid, so a refresh token
                        // request task is placed into queue
                        enqueueTokenRefresh();

                        // The failed task is left unchanged at the current iteration, and the loop
                        // goes on to the next fetch.
                        break;

                    /*************************************************
                     * Connectivity problems.
                     * No connectivity or server error.
                     * The queue will be retried in one hour.
                     *************************************************/
                    case FAILED_CONNECTIVITY:
                    case FAILED_500:

                        // The attempt count is not raised, so connectivity and server errors never
                        // count toward the 50-failure removal. Only lastFailed changes.
                        shouldContinue = false;

                        // Set the queue to start in 1 hour
                        long oneHour = TimeUnit.HOURS.toMillis(1);
                        // Math.min keeps any shorter delay already collected. For example, an
                        // earlier timeout on its second attempt keeps the next run at two minutes
                        // instead of one hour.
                        nextExecutionTime = Math.min(oneHour, nextExecutionTime);

                        task.setLastFailed(new Date());
                        updateTask(task);

                        break;

                    /*************************************************
                     * Timeout.
                     * Considered as server connection problem.
                     *************************************************/
                    case FAILED_TIMEOUT:

                        // no break

                    /*************************************************
                     * There was a response from the server,
                     * but it was not handled as a success.
                     *************************************************/
                    case FAILED_RESPONSE:

                        // Increasing the fail count
                        int count = task.getAttemptCount() + 1;
                        // The retry delay grows by one minute per failure: a third failure asks
                        // for a run in three minutes.
                        task.setAttemptCount(count);

                        // Set task with new iteration time value, so that it will not be part of the current
                        // iteration next time, it will be part of the next iteration
                        task.setNextQueueIteration(iteration+1);
                        task.setLastFailed(new Date());
                        updateTask(task);

                        // Next time will try to consume the task in +'count' minutes
                        minutes = count;
                        nextExecutionTime = Math.min(TimeUnit.MINUTES.toMillis(minutes),
                                nextExecutionTime);

                        /*
                         * Check if the request is blocking.
                         * It means that until that request won't be successful executed the queue should be stopped.
                         * Otherwise, continue working through the queue
                         */
                        if (task.isBlocking()) {
                            // Stop the queue job
                            shouldContinue = false;
                            // This break only leaves the switch; the shouldContinue check below
                            // ends the loop. Blocking tasks also skip the removal check, so this
                            // path never drops them.
                            break;
                        }

                        if (!task.isNeverRemoveOnFail()) {
                            // Remove the task after 50 failed retrys
                            if (count > 50) {
                                // A task is removed on its 51st failure, after it was already
                                // stored for the next iteration. The attempt count is never reset
                                // here.
                                removeTask(task);
                            }
                        }

                        break;
                }

                if (!shouldContinue) {
                    DebugLog.logInfo(QueueService.class.getSimpleName(), "Break queue service loop");
                    break;
                }
                task = fetchNextTask(iteration);
            }

            // Schedule next queue iteration
            if (nextExecutionTime < Long.MAX_VALUE) {
                // Long.MAX_VALUE means no task asked for a retry. No alarm is set then, and the
                // queue waits for an explicit start.
                scheduleQueueAlarm(nextExecutionTime);
            }

        } catch (Exception e) {
            // An exception ends the run without scheduling an alarm. Tasks stay as they were last
            // stored.
            DebugLog.logErrorWithCause(QueueService.class.getSimpleName(), "Something bad happened - onHandleIntent", e);

        } finally {
            // Put off wake lock
            releaseWakeLock();
        }
        DebugLog.logInfo(QueueService.class.getSimpleName(), "Queue service completed");
    }
}
