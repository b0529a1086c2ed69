/*
 * Runs the app's decision engine against the replacement server and checks which feed card types
 * end up stored. update() starts the engine's updater, waits on a counter bumped by a feed
 * observer, and then reads the stored item types. Preferences, a backdated gallery photo and
 * custom task lists set up each case. Two tests subclass DecisionEngine to use a task that throws
 * or never answers, then check that a DecisionRunner is handed out afterwards.
 */
package com.sromku.decision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sromku.app.AppServices;
import com.sromku.common.DataStore;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Duedate;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.storage.GalleryContentProvider;
import com.sromku.common.util.DateUtils;
import com.sromku.server.OnReplacementServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DecisionEngineTest {

    static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    private DataStore store;
    private AppPreferences prefs;
    /**
     * Counts feed change notifications from the observer registered in setUp; the waits poll it
     * instead of the tasks themselves.
     */
    private final AtomicInteger feedChanges = new AtomicInteger();

    /**
     * A registered user with a due date of week 12 day 0, who first used the app three days ago.
     */
    @Before
    public void setUp() throws Exception {
        store = ServiceLocator.getDataStore();
        prefs = store.getSettings();
        // 280 - 84 = 196 days ahead means 84 days, or 12 weeks, of a 280-day term are behind,
        // hence week 12 day 0.
        store.saveDuedate(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 280 - 84)));
        // Three days of use clears the one-day and two-day holds on the quizzes and weight cards
        // that a later test relies on.
        prefs.putLongNow("first_seen", System.currentTimeMillis() - 3 * DAY);
        // Registering gives the engine's server calls a token; ServerTest shows that without one,
        // requests come back as DummyRequests that fail at once.
        on.register();
        store.registerFeedObserver(new DataStore.ChangeListener() {
            @Override
            public void onFeedChanged(Uri uri) {
                feedChanges.incrementAndGet();
            }
        });
    }

    /** Runs the decisions as the feed does and waits for them to be stored. */
    private TreeSet<Integer> update() throws InterruptedException {
        // Read before starting, so only a change made by this run ends the wait; the wait ends at
        // the first change seen.
        int before = feedChanges.get();
        AppServices.getDecisionEngine().getUpdater().update();
        on.idleUntil(() -> feedChanges.get() > before);
        return types();
    }

    private TreeSet<Integer> types() {
        TreeSet<Integer> types = new TreeSet<>();
        for (FeedItem item : store.getFeedList()) {
            types.add(item.type);
        }
        return types;
    }

    private void storePhotoTakenDaysAgo(int days) {
        // Stores the image, then overwrites the timestamp of the gallery row with the returned id,
        // so the photo looks as if it was taken that many days ago.
        long id = store.saveFeedImage(11, Uri.parse("content://photos/1"),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ContentValues values = new ContentValues();
        // DAY is a long, so days * DAY is computed as a long and does not overflow int.
        values.put("timestamp", System.currentTimeMillis() - days * DAY);
        on.app.getContentResolver()
                .update(ContentUris.withAppendedId(GalleryContentProvider.contentUri, id), values, null, null);
    }

    @Test
    public void updateFillsTheFeedWithEveryDecidedCardOnce() throws Exception {
        storePhotoTakenDaysAgo(5);

        // tip 5, week info 4, video 2, gallery 3, weight 9, quizzes promotion 11, theme 12, news 13
        assertEquals(new TreeSet<>(Arrays.asList(2, 3, 4, 5, 9, 11, 12, 13)), update());
        List<FeedItem> feed = store.getFeedList();
        // Eight items for eight types means no card type is stored twice.
        assertEquals(8, feed.size());
        // the highest priority is stored last, so it is the newest
        assertTrue(feed.get(0).type == 9 || feed.get(0).type == 11);
        assertEquals(1, prefs.getInt("weight_state", 0));

        // a second run today finds each card already shared and adds none
        update();
        assertEquals(8, store.getFeedList().size());
    }

    @Test
    public void cardsTheUserActedOnAreDeletedAndNotSuggestedAgain() throws Exception {
        update();
        // what the quizzes promotion and weight cards save when tapped
        prefs.putInt("quizzes_promotion_state", 1);
        prefs.putInt("weight_state", 10);
        prefs.putLong("weight_last_suggested", System.currentTimeMillis());

        // The wait needs both acted-on cards gone, not only the current one.
        AppServices.getDecisionEngine().getFeed().dismissCurrentCard();
        on.idleUntil(() -> !types().contains(9) && !types().contains(11));
        assertEquals(0, prefs.getInt("weight_state", -1));

        // suggested less than a day ago, promotion taken: neither comes back
        assertTrue(!update().contains(9));
        assertTrue(!types().contains(11));
    }

    @Test
    public void settingsAndFirstUseHoldBackThePromotions() throws Exception {
        // Half a day of use is inside both the one-day and the two-day holds.
        prefs.putLongNow("first_seen", System.currentTimeMillis() - DAY / 2);
        // The theme choice is read from the default shared preferences, not from AppPreferences,
        // and commit writes it before the run.
        PreferenceManager.getDefaultSharedPreferences(on.app).edit()
                .putString("pref_key_theme", "3").commit();
        prefs.put("last_seen_articles_v2_key", "news-1");

        TreeSet<Integer> types = update();
        // no theme (chosen), no news (seen), no weight (< 2 days) nor quizzes (< 1 day)
        assertEquals(new TreeSet<>(Arrays.asList(2, 3, 4, 5)), types);
    }

    @Test
    public void aPhotoOfTheLastFourDaysHoldsBackTheGallery() throws Exception {
        storePhotoTakenDaysAgo(1);
        // With the five-day-old photo in the first test, gallery card 3 was stored; a one-day-old
        // photo keeps it out.
        assertTrue(!update().contains(3));
    }

    /** A task whose start throws. */
    public static class ThrowingTask extends ThemeTask {
        @Override
        protected void runDecision() {
            throw new IllegalStateException("broken task");
        }
    }

    @Test
    public void aThrowingTaskLeavesTheEngineFreeForTheNextRun() throws Exception {
        DecisionEngine engine = new DecisionEngine(on.app) {
            @Override
            public List<Class<? extends BaseDecisionTask>> taskClasses() {
                List<Class<? extends BaseDecisionTask>> list = new ArrayList<>();
                list.add(ThrowingTask.class);
                list.add(NewsTask.class);
                return list;
            }
        };
        int before = feedChanges.get();
        engine.getUpdater().update();
        on.idleUntil(() -> feedChanges.get() > before);
        // the other task's card is stored, and the next run is a real one
        assertEquals(new TreeSet<>(Arrays.asList(13)), types());
        // Matching by simple name shows that a runner of that class is returned again after the
        // failed run.
        assertEquals("DecisionRunner", engine.runDecisions().getClass().getSimpleName());
    }

    /** A task that never answers. */
    public static class SilentTask extends ThemeTask {
        /**
         * Ignoring the listener means the engine never hears a result from this task.
         */
        @Override
        public void setListener(ResultListener listener) {
        }
    }

    @Test
    public void aTaskThatNeverAnswersIsGivenUpAfterThreeSeconds() {
        DecisionEngine engine = new DecisionEngine(on.app) {
            @Override
            public List<Class<? extends BaseDecisionTask>> taskClasses() {
                return Collections.<Class<? extends BaseDecisionTask>>singletonList(SilentTask.class);
            }
        };
        // Runs any AsyncTask work inline on the test thread, so idling the main looper drives the
        // whole run without sleeping.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        engine.getUpdater().update();
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the paused clock forward three seconds, the time the test's name gives for giving
        // up on the task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("DecisionRunner", engine.runDecisions().getClass().getSimpleName());
    }
}
