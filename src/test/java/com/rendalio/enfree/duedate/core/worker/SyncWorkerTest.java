/*
 * Robolectric tests of SyncWorker that fetch new articles from the replacement server. doWork runs
 * the worker on its own executor while on.idleUntil drains the main looper until the worker's
 * future completes. The once-run variant posts the new-article count on the bus, where a Badge
 * subscriber records it. The periodic variant stores the count and posts an articles notification
 * unless news notifications are turned off. Both compare articles against the
 * "last_seen_articles_v2_key" marker.
 */
package com.rendalio.enfree.duedate.core.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.sromku.common.ServiceLocator;
import com.sromku.common.holders.BusProvider;
import com.sromku.common.holders.IntRef;
import com.sromku.common.storage.AppPreferences;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class SyncWorkerTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    /** As WorkManager runs it: doWork on a background thread, while Volley answers on the main looper. */
    private void doWork(boolean once) throws Exception {
        // "sync_once" selects between the once-run and the periodic run.
        Data input = new Data.Builder().putBoolean("sync_once", once).build();
        SyncWorker worker = new SyncWorker(on.app, new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null));
        // The worker runs off the test thread so that the main looper can still be idled while it
        // waits.
        Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(worker::doWork);
        on.idleUntil(result::isDone);
        // get() rethrows anything doWork threw, wrapped in an ExecutionException.
        assertEquals(ListenableWorker.Result.success(), result.get());
    }

    /**
     * A public bus subscriber that keeps the last IntRef it received; null means nothing was
     * posted.
     */
    public static class Badge {
        public IntRef event;

        public void onNewArticlesEvent(IntRef event) {
            this.event = event;
        }
    }

    @Test
    public void onceSyncCountsTheNewArticlesAndPostsTheBadge() throws Exception {
        on.register();
        AppPreferences settings = ServiceLocator.getDataStore().getSettings();
        settings.put("last_seen_articles_v2_key", "news-01");
        on.server.addArticleV2("First", "new");
        on.server.addArticleV2("Second", "new");
        // Registering before the run makes sure the posted count is not missed.
        Badge badge = new Badge();
        BusProvider.getBus().register(badge);

        doWork(true);

        on.idleUntil(() -> badge.event != null);
        // Both added articles are newer than the seen marker, so the count is 2 and is also saved
        // as the badge count.
        assertEquals(2, badge.event.value);
        assertEquals(2, settings.getInt("count_badge_articles_v2_key", 0));
        // the articles time has not moved since: nothing is fetched or counted
        badge.event = null;
        doWork(true);
        // A null event after the second run shows that nothing was posted.
        assertNull(badge.event);
        // Unregistering stops the shared bus from holding this subscriber after the test.
        BusProvider.getBus().unregister(badge);
    }

    @Test
    public void periodicSyncNotifiesNewArticlesWhenNewsNotificationsAreOn() throws Exception {
        on.register();
        AppPreferences settings = ServiceLocator.getDataStore().getSettings();
        settings.put("last_seen_articles_v2_key", "news-01");
        // Three hours since the last success is enough for the periodic run to sync.
        settings.putLongNow("sync_last_successful_time", System.currentTimeMillis() - 3 * 3600 * 1000L);
        on.server.addArticleV2("Fresh news", "new");
        NotificationManager manager = (NotificationManager) on.app.getSystemService(Context.NOTIFICATION_SERVICE);

        doWork(false);

        assertEquals(1, settings.getInt("count_badge_articles_v2_key", 0));
        Notification shown = shadowOf(manager).getNotification(NotificationHelper.ID_ARTICLES);
        // The notification's text is the new article's title.
        assertEquals("Fresh news", shadowOf(shown).getContentText());

        // news notifications off: counted, not shown
        manager.cancelAll();
        settings.putBoolean("notifications_news", false);
        // The sync time is moved back again because the previous run updated it.
        settings.putLongNow("sync_last_successful_time", System.currentTimeMillis() - 3 * 3600 * 1000L);
        on.server.addArticleV2("Later news", "new");
        doWork(false);
        // The badge count grows from 1 to 2 even though nothing is shown.
        assertEquals(2, settings.getInt("count_badge_articles_v2_key", 0));
        assertEquals(0, shadowOf(manager).size());
    }
}
