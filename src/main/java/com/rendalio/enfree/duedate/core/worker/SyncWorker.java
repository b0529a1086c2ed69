/*
 * Runs the background sync as two synchronous server calls. The first, a sync-info request,
 * reports whether articles changed on the server. Only if they did, an articles request follows,
 * and its result updates a badge count and then either posts the count on the bus or shows a
 * notification. Work arrives as a 15-minute periodic job, enqueued only for registered users, or
 * as a one-off job flagged "sync_once". Each request gets its own handler, held in a field, which
 * unregisters itself from the shared Server on response or error. Settings values carry state
 * between runs.
 */
package com.rendalio.enfree.duedate.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.sromku.common.ServiceLocator;
import com.sromku.common.holders.BusProvider;
import com.sromku.common.holders.IntRef;
import com.sromku.common.models.ArticleV2;
import com.sromku.common.models.SyncInfo;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.util.DateUtils;
import com.sromku.server.Server;
import com.sromku.server.requests.ServerRequest;
import com.sromku.app.AppServices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SyncWorker extends Worker {

    /**
     * doWork reads this handler's flag right after syncRequest returns, relying on the request
     * below running synchronously.
     */
    private SyncInfoResponseHandler syncInfoResponse;
    private ArticlesResponseHandler articlesResponse;

    public SyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Any handler left from an earlier call is unregistered before a new one is registered, so
     * only one sync-info handler per worker stays on the Server.
     */
    private void syncRequest(boolean once) {
        if (syncInfoResponse != null) {
            AppServices.getServer().unregisterSyncInfoResponse(syncInfoResponse);
        }
        syncInfoResponse = new SyncInfoResponseHandler();
        AppServices.getServer().registerSyncInfoResponse(syncInfoResponse);

        ServerRequest syncRequest = AppServices.getServer().sync();
        // Periodic runs call onWifi() while the last success is less than two hours old. Past two
        // hours, or on a one-off run, the request is left unrestricted. Together with doWork's
        // one-hour check, a last sync 90 minutes ago gives a Wi-Fi-only request, and one 150
        // minutes ago gives an unrestricted request.
        if (!isLastSyncOlderThan2Hours() && !once) {
            ServiceLocator.getLogger().logKeyValue("SyncWorker " + getId(), "Set syncRequest on WIFI only");
            syncRequest.onWifi();
        }
        ServiceLocator.getLogger().logKeyValue("SyncWorker " + getId(), "Send syncRequest");
        syncRequest.synchronous().execute();
        ServiceLocator.getLogger().logKeyValue("SyncWorker " + getId(), "Finish syncRequest");
    }

    /**
     * Will trigger the articles Response + trigger notification process - only if needed
     */
    private void syncArticles(boolean once) {
        ServiceLocator.getLogger().logKeyValue("SyncWorker " + getId(), "start - callArticles");

        if (articlesResponse != null) {
            AppServices.getServer().unregisterArticlesV2Response(articlesResponse);
        }
        // The once flag is passed into the handler, where it decides between posting the count on
        // the bus and showing a notification.
        articlesResponse = new ArticlesResponseHandler(once);
        AppServices.getServer().registerArticleV2Response(articlesResponse);

        AppServices.getServer().getArticlesV2(1).synchronous().execute();

        ServiceLocator.getLogger().logKeyValue("SyncWorker " + getId(), "finish - callArticles");
    }

    /**
     * Returns without enqueueing for unregistered users. With REPLACE, each call restarts the
     * periodic cycle.
     */
    public static void schedulePeriodicSync() {
        if (!ServiceLocator.getDataStore().getSettings().isUserRegistered()) {
            ServiceLocator.getLogger().logInfo("User not registered, we won't start syncing requests");
            return ;
        }

        // Schedule to run every 15 minutes
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(SyncWorker.class, 15, TimeUnit.MINUTES)
                .build();

        // Enqueue with a unique name for the periodic job
        WorkManager.getInstance(ServiceLocator.getContext()).enqueueUniquePeriodicWork("sync-job", ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    /**
     * A one-off run with sync_once set, so doWork skips the one-hour age check. A second call
     * before the job runs replaces the pending one.
     */
    public static void runSyncOnce() {
        // Create input data
        Data inputData = new Data.Builder()
                .putBoolean("sync_once", true)
                .build();

        // Schedule to run once
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SyncWorker.class)
                .setInputData(inputData)
                .build();

        // Enqueue with a unique name for the one-time job
        WorkManager.getInstance(ServiceLocator.getContext()).enqueueUniqueWork("sync-once-job", ExistingWorkPolicy.REPLACE, workRequest);
    }

    private boolean isLastSyncOlderThan2Hours() {
        AppPreferences prefs = ServiceLocator.getDataStore().getSettings();
        // With no recorded success, the first-seen time is the fallback, so a fresh install
        // measures the age from that time.
        long lastSync = prefs.getLong("sync_last_successful_time", prefs.getFirstSeen());
        long nowTime = Calendar.getInstance().getTimeInMillis();
        // 7,200,000 ms; the int product fits without overflow.
        long twoHoursInMillis = 1000 * 60 * 60 * 2;
        return nowTime - lastSync > twoHoursInMillis;
    }

    private boolean isLastSyncOlderThan1Hour() {
        AppPreferences prefs = ServiceLocator.getDataStore().getSettings();
        // Uses the same fallback as the two-hour check. doWork uses this method to gate periodic
        // runs.
        long lastSync = prefs.getLong("sync_last_successful_time", prefs.getFirstSeen());
        long nowTime = Calendar.getInstance().getTimeInMillis();
        long oneHourInMillis = 1000 * 60 * 60 * 1;
        return nowTime - lastSync > oneHourInMillis;
    }

    /**
     * Unregisters both handlers when WorkManager stops the work early, so a cancelled run leaves
     * none registered on the shared Server.
     */
    @Override
    public void onStopped() {
        if (syncInfoResponse != null) {
            AppServices.getServer().unregisterSyncInfoResponse(syncInfoResponse);
        }
        if (articlesResponse != null) {
            AppServices.getServer().unregisterArticlesV2Response(articlesResponse);
        }
        super.onStopped();
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Reinitialize the services
        ServiceLocator.getInstance(getApplicationContext(), "home");
        AppServices.getInstance(getApplicationContext());

        ServiceLocator.getLogger().logKeyValue("SyncWorker " + getId(), "doWork");

        // A missing flag means this is a periodic run.
        boolean syncOnce = getInputData().getBoolean("sync_once", false);
        ServiceLocator.getLogger().logKeyValue("SyncWorker " + getId(), "syncOnce = " + syncOnce);

        if (syncOnce) {
            syncRequest(true);
            // syncRequest always assigns syncInfoResponse before it returns, so this is not null
            // here.
            if (syncInfoResponse.hasNewArticles()) {
                syncArticles(true);
            }
            return ListenableWorker.Result.success();
        } else if (isLastSyncOlderThan1Hour()) {
            syncRequest(false);

            // Call for articles only if we have new ones
            if (syncInfoResponse.hasNewArticles()) {
                syncArticles(false);
            }
        }

        // Success is returned even when a request failed or was skipped, so WorkManager does not
        // retry; the next periodic run tries again.
        return ListenableWorker.Result.success();
    }

    /**
     * Records whether the server's article update time is newer than the one stored locally. The
     * flag starts false and is set only in handleSyncInfo.
     */
    private static final class SyncInfoResponseHandler implements Server.Response {
        private boolean newArticlesFound;

        public SyncInfoResponseHandler() {
            newArticlesFound = false;
        }

        public long getLastArticlesUpdateTime() {
            return ServiceLocator.getDataStore().getSettings()
                    .getLong("sync_server_articles_v2_time", 0L);
        }

        public void handleSyncInfo(SyncInfo syncInfo, Map<String, String> headers) {
            AppServices.getServer().unregisterSyncInfoResponse(this);

            // The time is stored before the updates are examined, so any delivered response counts
            // as a successful sync even when it carries no updates. This resets both age checks.
            ServiceLocator.getDataStore().getSettings()
                    .putLongNow("sync_last_successful_time", DateUtils.currentTimeMillis());

            List<SyncInfo.SyncDetails> updatesList = syncInfo.updates;
            if (updatesList != null && updatesList.size() > 0) {
                SyncInfo.SyncDetails articlesSyncDetails = syncInfo.get("articlesv2");

                long lastArticlesUpdateTime = getLastArticlesUpdateTime();
                long lastArticlesOnServerUpdateTime = articlesSyncDetails.lastUpdateTime.getTime();

                ServiceLocator.getLogger().logKeyValue("SyncRequestResponse", "lastArticlesWeKnowAboutUpdateTime = " + lastArticlesUpdateTime);
                ServiceLocator.getLogger().logKeyValue("SyncRequestResponse", "lastArticlesOnServerUpdateTime = " + lastArticlesOnServerUpdateTime);

                // For example, a stored 1000 and a server time of 1500 stores 1500 and flags new
                // articles. An equal or older server time changes nothing.
                if (lastArticlesUpdateTime < lastArticlesOnServerUpdateTime) {
                    ServiceLocator.getLogger().logKeyValue("SyncRequestResponse", "There is new articles from last time we checked");
                    // The server time is saved before the articles are fetched, so a later sync
                    // reports new articles only after another change on the server, even if this
                    // run's fetch fails.
                    ServiceLocator.getDataStore().getSettings()
                            .putLongNow("sync_server_articles_v2_time", lastArticlesOnServerUpdateTime);
                    // Will trigger the ArticlesRequestResponse
                    newArticlesFound = true;
                } else {
                    ServiceLocator.getLogger().logKeyValue("SyncRequestResponse", "Server has nothing new from 'articles'");
                }
            } else {
                ServiceLocator.getLogger().logKeyValue("SyncRequestResponse", "Server has nothing for us this time");
            }
        }

        public boolean hasNewArticles() {
            return newArticlesFound;
        }

        @Override
        public void onError() {
            ServiceLocator.getLogger().logKeyValue("SyncRequestResponse", "onError()");
            // On error the flag stays false, so doWork skips the articles call.
            AppServices.getServer().unregisterSyncInfoResponse(this);
        }

        @Override
        public void onResponse(Object response, Map headers) {
            handleSyncInfo((SyncInfo) response, headers);
        }
    }

    /**
     * Walks the article array from the front and stops at the stored last-seen key, so every entry
     * before that key counts as new.
     */
    private static final class ArticlesResponseHandler implements Server.Response<ArticleV2[]> {

        private final boolean syncOnce;

        public ArticlesResponseHandler(boolean syncOnce) {
            this.syncOnce = syncOnce;
        }

        public void handleArticles(ArticleV2[] articles, Map<String, String> headers) {
            AppServices.getServer().unregisterArticlesV2Response(this);

            String lastId = ServiceLocator.getDataStore().getSettings().getString("last_seen_articles_v2_key", null);

            // With no last-seen key, periodic runs stop here. A one-off run counts every article
            // as new, because equals(null) never matches; for example, 5 articles and no key give
            // a count of 5.
            if (lastId != null || syncOnce) {
                // Collect only new articles
                List<ArticleV2> newArticles = new ArrayList<>();
                // For example, keys [c, b, a] with last seen b collect only c, for a count of 1.
                // If the key is absent, the whole array is collected.
                for (int i = 0; i < articles.length; ++i) {
                    if (articles[i].key.equals(lastId)) {
                        break;
                    }

                    newArticles.add(articles[i]);
                }

                int newArticlesCount = newArticles.size();
                if (newArticlesCount != 0) {
                    ServiceLocator.getLogger().logKeyValue("ArticlesRequestResponse",
                            "number of new articles count = " + newArticlesCount);

                    // change the counter
                    ServiceLocator.getDataStore().getSettings()
                            .putIntNow("count_badge_articles_v2_key", newArticlesCount);

                    // One-off runs post the count on the bus. Periodic runs show a notification
                    // instead, unless "notifications_news" is turned off.
                    if (syncOnce) {
                        // Update the counter in the UI
                        ServiceLocator.getLogger().logKeyValue("ArticlesRequestResponse",
                                "post(new NewArticlesEvent)");
                        BusProvider.getBus()
                                .post(new IntRef(newArticlesCount));
                    } else if (ServiceLocator.getDataStore().getSettings().getBoolean("notifications_news", true)) {
                        // Show notification for the new articles
                        ServiceLocator.getLogger().logKeyValue("ArticlesRequestResponse", "showArticlesV2UnlockedNotification");
                        NotificationHelper.showArticlesNotification(newArticles);
                    }
                } else {
                    ServiceLocator.getLogger().logKeyValue("ArticlesRequestResponse", "No new articles");
                }
            } else {
                ServiceLocator.getLogger().logKeyValue("ArticlesRequestResponse", "User still didnt see the news screen");
            }
        }

        @Override
        public void onError() {
            ServiceLocator.getLogger().logKeyValue("ArticlesRequestResponse", "onError()");
            // Unregisters on error as well, so a failed request leaves no articles handler
            // registered.
            AppServices.getServer().unregisterArticlesV2Response(this);
        }

        @Override
        public void onResponse(ArticleV2[] response, Map headers) {
            handleArticles(response, headers);
        }
    }
}
