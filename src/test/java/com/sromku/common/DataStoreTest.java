/*
 * Robolectric tests for DataStore, reached through ServiceLocator. They cover the due date and the
 * pregnancy figures and labels, feed rows, gallery photos, weights, quizzes and their categories,
 * and the settings and session token. Some tests register a ChangeListener and idle the main
 * looper before counting notifications. One test also checks that building the services from an
 * activity does not keep the activity alive after it is destroyed.
 */
package com.sromku.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.rendalio.enfree.duedate.FreshServices;
import com.sromku.common.feed.DailyTipItem;
import com.sromku.common.feed.Item;
import com.sromku.common.feed.ThemeItem;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.Weight;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;
import com.sromku.common.prefs.PrefsHelper;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.storage.GalleryPhoto;
import com.sromku.common.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    private Application app;
    private DataStore store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test uses the store that ServiceLocator hands out, not one it builds itself.
        store = ServiceLocator.getDataStore();
    }

    /**
     * The ids are strings such as "5_1", and the body repeats the id so rows can be told apart.
     */
    private static Item tip(String id) {
        DailyTipItem item = new DailyTipItem();
        item.setUniqueId(id);
        item.setBody("body " + id);
        return item;
    }

    @Test
    public void duedateGivesPregnancyFiguresAndLabels() {
        // A fresh store has no due date.
        assertNull(store.getDuedate());
        // 143 days of 280 passed: week 20, day 3
        Duedate due = new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 280 - 143));
        store.saveDuedate(due);

        assertEquals(due.toInt(), store.getDuedate().toInt());
        PregnancyInfo info = store.getPregnancyInfo();
        assertEquals(143, info.getPassedDays());
        assertEquals(20, info.getPassedWeeks().weeks);
        assertEquals(3, info.getPassedWeeks().days);
        // 280 − 143 leaves 137 remaining days.
        assertEquals(137, info.getRemainedDays());
        assertEquals(PregnancyInfo.Trimister.SECOND, info.getTrimester());
        // The static forms, given the current time, give the same week and day as the saved due
        // date does.
        assertEquals(20, PregnancyInfo.getWeek(System.currentTimeMillis()));
        assertEquals(143, PregnancyInfo.getDay(System.currentTimeMillis()));

        // the label ids held in ResourceIds name the built strings
        PregnancyInfo july25 = new PregnancyInfo(new Duedate(2024, 6, 25));
        assertEquals("Thursday", app.getString(july25.getDayOfWeek()));
        assertEquals("Leo", app.getString(july25.getZodiak().stringId));
        assertEquals("Summer", app.getString(july25.getSeason().stringId));
        assertEquals("Second trimester", app.getString(info.getTrimester().stringId));
        assertEquals("Oct", app.getString(PregnancyInfo.Month.OCT.getShortStringId()));
        assertEquals("December", app.getString(PregnancyInfo.Month.DEC.getFullStringId()));
        // sign bounds: 21 December is the last day of Sagittarius
        assertEquals("Sagittarius", app.getString(PregnancyInfo.Zodiak.getZodiak(21, 12).stringId));
        // The next day already falls in Capricorn.
        assertEquals("Capricorn", app.getString(PregnancyInfo.Zodiak.getZodiak(22, 12).stringId));
    }

    @Test
    public void feedRowsAreSavedUpdatedDeletedAndReadByTypeNewestFirst() {
        final int[] changes = {0};
        // Counts the feed notifications. They arrive through the main looper, so the count is read
        // only after idling it.
        store.registerFeedObserver(new DataStore.ChangeListener() {
            @Override
            public void onFeedChanged(Uri uri) {
                changes[0]++;
            }
        });
        ThemeItem theme = new ThemeItem();
        theme.setUniqueId("12_0");
        // The arguments are rows to add, rows to update and rows to delete. The theme row is
        // stored beside the tips under its own type.
        store.saveFeed(Arrays.asList(tip("5_1"), theme), null, null);
        store.saveFeed(Collections.singletonList(tip("5_2")), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changes[0] > 0);

        List<FeedItem> tips = store.getFeedFor(Item.TYPE_DAILY_TIP);
        assertEquals(2, tips.size());
        // "5_2" was saved later, so it comes first.
        assertEquals("5_2", tips.get(0).uniqueId);
        assertEquals("5_1", tips.get(1).uniqueId);
        assertEquals("12_0", store.getFeedFor(Item.TYPE_THEME_PROMOTION).get(0).uniqueId);
        // getFeedList returns the rows of every type: two tips and one theme.
        assertEquals(3, store.getFeedList().size());

        FeedItem older = tips.get(1);
        ((DailyTipItem) older.content).setBody("changed");
        // One call updates the older tip and deletes the newer one.
        store.saveFeed(null, Collections.singletonList(older), Collections.singletonList(tips.get(0)));

        tips = store.getFeedFor(Item.TYPE_DAILY_TIP);
        assertEquals(1, tips.size());
        assertEquals("changed", ((DailyTipItem) tips.get(0).content).getContentDescriptor().getBody());
        // An update keeps the row's creation time, and its update time does not go back.
        assertEquals(older.createdAt, tips.get(0).createdAt);
        assertTrue(tips.get(0).updatedAt >= older.updatedAt);
    }

    @Test
    public void galleryPhotosAreCountedPerWeekReadNewestFirstAndRemoved() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The sleeps give each photo a later save time, so newest-first ordering within a week is
        // fixed.
        long a = store.saveFeedImage(5, Uri.parse("file:///a.jpg"), bitmap);
        Thread.sleep(5);
        long b = store.saveFeedImage(5, Uri.parse("file:///b.jpg"), bitmap);
        Thread.sleep(5);
        long c = store.saveFeedImage(6, Uri.parse("file:///c.jpg"), bitmap);

        // Each save raises its week's counter.
        assertEquals(2, store.getCounterValue(5));
        assertEquals(1, store.getCounterValue(6));
        List<GalleryPhoto> week5 = store.getEntries(5);
        assertEquals(2, week5.size());
        assertNotNull(week5.get(0).thumbnail);
        GalleryPhoto first = store.getItemById(a);
        assertEquals("file:///a.jpg", first.uri);
        assertEquals(5, first.week);
        assertNotNull(first.thumbnail);
        // highest week first, newest first within a week
        List<GalleryPhoto> all = store.getAllEntries();
        // c is in week 6, so it comes first. Inside week 5, b was saved after a.
        assertEquals(Arrays.asList(c, b, a), Arrays.asList(all.get(0).id, all.get(1).id, all.get(2).id));

        // Removing a photo lowers its week's counter as well as deleting the entry.
        store.removeItem(first);
        assertEquals(1, store.getCounterValue(5));
        assertEquals(1, store.getEntries(5).size());
        assertEquals(b, store.getEntries(5).get(0).id);
    }

    @Test
    public void weightsAreSavedEditedByTimeAndRead() {
        final int[] changes = {0};
        store.registerWeightObserver(new DataStore.ChangeListener() {
            @Override
            public void onWeightChanged(Uri uri) {
                changes[0]++;
            }
        });
        // A due date 100 days ahead gives the PregnancyInfo that each Weight is built with.
        store.saveDuedate(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 100)));
        PregnancyInfo info = store.getPregnancyInfo();
        long yesterday = DateUtils.daysAgo(DateUtils.now(), 1).getTime();
        long today = System.currentTimeMillis();
        store.saveWeight(new Weight(60000, yesterday, info));
        store.saveWeight(new Weight(61000, today, info));

        // an edit addresses the weight by its time
        store.updateWeight(new Weight(61500, today, info));
        shadowOf(Looper.getMainLooper()).idle();
        // Two saves and one update give three notifications.
        assertEquals(3, changes[0]);

        LinkedList<Weight> weights = store.getWeights();
        assertEquals(2, weights.size());
        // getWeights lists the oldest weight first.
        assertEquals(yesterday, weights.get(0).mWeightTime);
        assertEquals(60000, weights.get(0).getGramWeight());
        assertEquals(61500, weights.get(1).getGramWeight());
    }

    @Test
    public void quizzesAndCategoriesAreSavedAndRead() {
        final int[] changes = {0};
        store.registerQuizObserver(new DataStore.ChangeListener() {
            @Override
            public void onQuizChanged(Uri uri) {
                changes[0]++;
            }
        });
        LinkedList<Quiz> quizzes = new LinkedList<Quiz>();
        // Two quizzes with ids 1 and 2 share one category.
        for (int id = 1; id <= 2; id++) {
            Quiz quiz = new Quiz();
            quiz.id = id;
            quiz.mCategory = "Body";
            quizzes.add(quiz);
        }
        store.saveQuizzes(quizzes);
        assertEquals(2, store.getQuizzes().size());

        // getQuiz takes the id as a string.
        Quiz second = store.getQuiz("2");
        Date answered = new Date(1500000000000L);
        second.mAnsweredTime = answered;
        store.saveQuiz(second);
        assertEquals(answered, store.getQuiz("2").mAnsweredTime);
        // Saving quiz 2 left quiz 1's answered time null.
        assertNull(store.getQuiz("1").mAnsweredTime);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changes[0] > 0);

        // saving replaces the stored quizzes
        store.saveQuizzes(new LinkedList<Quiz>(quizzes.subList(0, 1)));
        assertEquals(1, store.getQuizzes().size());
        assertNull(store.getQuiz("2"));

        // The constructor arguments are name, description, id, image URL and order, as the reads
        // below confirm.
        store.saveQuizCategories(new LinkedList<QuizCategory>(Collections.singletonList(
                new QuizCategory("Body", "About the body", 7, "http://img/7.png", 2))));
        QuizCategory category = store.getQuizCategories().getFirst();
        assertEquals("Body", category.name);
        assertEquals("About the body", category.description);
        assertEquals(7, category.id);
        assertEquals("http://img/7.png", category.imageUrl);
        assertEquals(2, category.order);
    }

    @Test
    public void servicesFirstBuiltFromAnActivityDoNotKeepIt() {
        // Clearing the services makes the next getInstance build them from this activity.
        FreshServices.reset();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        WeakReference<Activity> activity = new WeakReference<>(controller.get());
        ServiceLocator.getInstance(controller.get(), "home");
        controller.destroy();
        controller = null;
        // Garbage collection is asked for up to ten times, since one call may not clear the weak
        // reference.
        for (int i = 0; i < 10 && activity.get() != null; i++) {
            System.gc();
        }
        // A null reference shows that nothing reached from the services still holds the destroyed
        // activity.
        assertNull(activity.get());
    }

    @Test
    public void settingsAndTokenAreOneStore() {
        AppPreferences settings = store.getSettings();
        assertFalse(settings.isRegistered());
        assertNull(settings.getToken());

        store.getSession().saveAccessToken("token-1");
        // A second AppPreferences named "home" reads the same data as the store's settings.
        AppPreferences other = new AppPreferences(app, "home");
        assertTrue(store.getSession().hasAccessToken());
        assertEquals("token-1", other.getToken());
        assertTrue(other.isRegistered());
        // Saving an access token through the session is enough to make both registration checks
        // true.
        assertTrue(other.isUserRegistered());

        settings.putIntNow("weight_start", 60000);
        // putIntNow and PrefsHelper read and write the same values.
        assertEquals(60000, PrefsHelper.getInt("weight_start", 0, app));
        PrefsHelper.putLong("sync_server_articles_time", 42L, app);
        assertEquals(42L, other.getLong("sync_server_articles_time", 0));
        assertTrue(settings.getStringSet("subscribed_channels").isEmpty());
        assertTrue(settings.getFirstSeen() > 0);
        // The first-seen time is set on first read, and both instances report the same value.
        assertEquals(settings.getFirstSeen(), other.getFirstSeen());

        assertNull(settings.getWidgetIds());
        settings.setWidgetIds(new int[] { 3, 4 });
        other.removeWidgetIds(new int[] { 3 });
        // Removing id 3 through the other instance leaves only 4 in the shared list.
        assertArrayEquals(new int[] { 4 }, settings.getWidgetIds());
        settings.removeWidgetIds(new int[] { 4 });
        // Removing the last id gives null, not an empty array.
        assertNull(settings.getWidgetIds());
    }
}
