/*
 * Drives the main screen's overview feed under Robolectric, with the OnReplacementServer rule
 * supplying the app, registration, images and idling. Setup stores a due date 196 days ahead and a
 * first-seen time three days back, then registers. It also saves a gallery photo backdated five
 * days, launches MainDrawerActivity, takes the pager's first fragment and waits for eight feed
 * rows. rows() reduces the list below its header to card views or separator titles, and all three
 * tests read the feed through it. TAPS pairs each card class with its tap target and the screen it
 * should open, for both the grouping check and the tap check.
 */
package com.rendalio.enfree.duedate.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.MainDrawerActivity;
import com.rendalio.enfree.duedate.activities.NewsActivity;
import com.rendalio.enfree.duedate.activities.PhotosGridActivity;
import com.rendalio.enfree.duedate.activities.ThemeSelectActivity;
import com.rendalio.enfree.duedate.activities.TipArticleActivity;
import com.rendalio.enfree.duedate.activities.WeeklyInfoActivity;
import com.rendalio.enfree.duedate.activities.quiz.QuizHomeActivity;
import com.rendalio.enfree.duedate.activities.weight.WeightActivity;
import com.rendalio.enfree.duedate.views.cards.gallery.GalleryFeedCardView;
import com.rendalio.enfree.duedate.views.cards.news.NewsFeedCardView;
import com.rendalio.enfree.duedate.views.cards.quiz.QuizzesPromotionCardView;
import com.rendalio.enfree.duedate.views.cards.theme.ThemeFeedCardView;
import com.rendalio.enfree.duedate.views.cards.tip.TipFeedCardView;
import com.rendalio.enfree.duedate.views.cards.video.VideoFeedCardView;
import com.rendalio.enfree.duedate.views.cards.weeks.PartWeekInfoFeedCardView;
import com.rendalio.enfree.duedate.views.cards.weeks.WeekInfoFeedCardView;
import com.rendalio.enfree.duedate.views.cards.weight.WeightFeedCardView;
import com.rendalio.enfree.duedate.views.common.FeedSeparatorView;
import com.rendalio.enfree.duedate.views.widgets.ZodiacWidgetView;
import com.sromku.common.DataStore;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.DailyTipItem;
import com.sromku.common.feed.Item;
import com.sromku.common.feed.WeekInfoItem;
import com.sromku.common.models.Duedate;
import com.sromku.common.storage.FeedContentProvider;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.storage.GalleryContentProvider;
import com.sromku.common.util.DateUtils;
import com.sromku.server.OnReplacementServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class OverviewFragmentTest {

    /**
     * Milliseconds in one day: 86,400,000. The long factor keeps later products such as 7 * DAY in
     * long arithmetic.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    /**
     * 280 - 84 = 196 days ahead, so today is day 84 of 280, which the setup comment calls week 12.
     */
    private final Date due = DateUtils.addDays(DateUtils.startOfDayTime(), 280 - 84);
    private DataStore store;
    private MainDrawerActivity activity;
    private OverviewFragment overview;
    private ListView list;

    /** A registered user in week 12 with a photo of five days ago opens the app: the feed fills. */
    @Before
    public void setUp() throws Exception {
        store = ServiceLocator.getDataStore();
        store.saveDuedate(new Duedate(due));
        // Backdates the first-seen setting by three days.
        store.getSettings().putLongNow("first_seen", System.currentTimeMillis() - 3 * DAY);
        on.register();
        // Saves a 4x4 bitmap as a feed image. The returned row id is used below to address the
        // photo in the gallery provider.
        long photo = store.saveFeedImage(11, Uri.parse("content://photos/1"), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ContentValues values = new ContentValues();
        values.put("timestamp", System.currentTimeMillis() - 5 * DAY);
        // Rewrites the stored photo's timestamp to five days ago through the gallery content
        // provider, keyed by the id saveFeedImage returned.
        on.app.getContentResolver().update(ContentUris.withAppendedId(GalleryContentProvider.contentUri, photo), values, null, null);

        activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        // A ViewPager's FragmentPagerAdapter tags each page "android:switcher:<pager
        // id>:<position>", so this looks up page 0.
        overview = (OverviewFragment) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        list = (ListView) overview.getView().findViewById(R.id.list);
        // The feed fills asynchronously, so setup waits for the eight cards the tests expect
        // before any test reads rows.
        on.idleUntil(() -> rows().size() == 8);
    }

    /** The rows under the list's header: card types, and separators as their title. */
    private List<Object> rows() {
        ListAdapter adapter = list.getAdapter();
        List<Object> rows = new ArrayList<>();
        // Starts at 1 to skip the header position; the header view is read separately in the first
        // test.
        for (int i = 1; i < adapter.getCount(); i++) {
            // Passing null as convertView asks the adapter to build a view rather than reuse one.
            View row = adapter.getView(i, null, list);
            // Separators become their title string, so tests can search for text such as "Week
            // 11". Every other row stays a view, so tests can match on its class.
            rows.add(row instanceof FeedSeparatorView ? ((TextView) row.findViewById(R.id.title)).getText().toString() : row);
        }
        return rows;
    }

    /** Each card, where it is tapped (0: itself) and the screen it opens (null: the video). */
    private static final Object[][] TAPS = {
            {TipFeedCardView.class, 0, TipArticleActivity.class},
            {WeekInfoFeedCardView.class, 0, WeeklyInfoActivity.class},
            {VideoFeedCardView.class, 0, null},
            {GalleryFeedCardView.class, R.id.gallery_part, PhotosGridActivity.class},
            {QuizzesPromotionCardView.class, 0, QuizHomeActivity.class},
            {ThemeFeedCardView.class, R.id.card_view, ThemeSelectActivity.class},
            {WeightFeedCardView.class, R.id.button_right_layout, WeightActivity.class},
            {NewsFeedCardView.class, 0, NewsActivity.class}};

    @Test
    public void refreshGroupsTheDecidedCardsByWeekUnderTheZodiacHeader() throws Exception {
        // last week's cards: a refresh (what the pull calls) adds this week's above them
        for (FeedItem item : store.getFeedList()) {
            // Moves every stored feed item's creation time back seven days, so all existing cards
            // count as the previous week.
            ContentValues values = new ContentValues();
            values.put("created_at", item.createdAt - 7 * DAY);
            on.app.getContentResolver().update(ContentUris.withAppendedId(FeedContentProvider.contentUri, item.id), values, null, null);
        }
        overview.onRefresh();
        // The refresh runs in the background. The wait ends when the backdated cards get a
        // separator for week 11, one below the current week 12.
        on.idleUntil(() -> rows().contains("Week 11"));
        // this week's new cards, untitled, then last week's eight under their separator
        List<Object> rows = rows();
        int separator = rows.indexOf("Week 11");
        // Greater than zero means at least one new, untitled row sits above the separator.
        assertTrue(separator > 0);
        // Compares sets of classes, so neither order nor duplicates below the separator are
        // checked. It only checks that exactly the TAPS card types appear there.
        assertEquals(Arrays.stream(TAPS).map(tap -> tap[0]).collect(Collectors.toSet()),
                rows.subList(separator + 1, rows.size()).stream().map(Object::getClass).collect(Collectors.toSet()));

        // the header: the zodiac sign of the due date between two arrows
        View header = overview.getView().findViewById(R.id.widget);
        // The zodiac widget is taken as the first child of the widgets container.
        ZodiacWidgetView zodiac = (ZodiacWidgetView) ((ViewGroup) header.findViewById(R.id.widgets)).getChildAt(0);
        // Month name in the default locale; the widget's date text is expected to contain the due
        // date's month.
        String month = new SimpleDateFormat("MMMM", Locale.getDefault()).format(due);
        assertTrue(((TextView) zodiac.findViewById(R.id.dates)).getText().toString().contains(month));
        assertTrue(((TextView) zodiac.findViewById(R.id.name)).getText().length() > 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.widget_prev_button).getVisibility());
        // performClick returns true only when a click listener handled the click, so this checks
        // that the next arrow is wired.
        assertTrue(header.findViewById(R.id.widget_next_button).performClick());
    }

    @Test
    public void eachCardsTapOpensItsScreen() throws Exception {
        List<Object> rows = rows();
        for (Object[] tap : TAPS) {
            // findFirst().get() throws if the feed has no card of that class, which fails the test
            // for that entry.
            View card = (View) rows.stream().filter(row -> row.getClass() == tap[0]).findFirst().get();
            View target = (int) tap[1] == 0 ? card : card.findViewById((int) tap[1]);
            // The card class is the failure message. A false return means no listener handled the
            // tap.
            assertTrue(tap[0].toString(), target.performClick());
            // getNextStartedActivity removes the oldest unread started intent, so each tap's
            // intent is consumed before the next tap.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (tap[2] == null) {
                // The video card opens a YouTube watch URL rather than an app screen.
                assertTrue(started.getData().toString().startsWith("https://www.youtube.com/watch?v="));
            } else {
                // Compares the component class name of the explicit intent with the expected
                // activity.
                assertEquals(((Class<?>) tap[2]).getName(), started.getComponent().getClassName());
            }
        }
        // the next run removes the taken quizzes promotion and the answered weight prompt
        overview.onRefresh();
        on.idleUntil(() -> rows().stream().noneMatch(row -> row instanceof QuizzesPromotionCardView || row instanceof WeightFeedCardView));
        // Eight rows minus the quizzes promotion and the weight card leaves 6, so nothing else was
        // dropped or added.
        assertEquals(6, rows().size());
    }

    /**
     * Wraps content in a feed item stamped with the current time; only createdAt and content are
     * set.
     */
    private FeedItem item(Item content) {
        FeedItem item = new FeedItem();
        item.createdAt = System.currentTimeMillis();
        item.content = content;
        return item;
    }

    /**
     * A tip item whose image URL comes from the rule's imageUrl for the given name.
     */
    private FeedItem tip(String image) {
        DailyTipItem tip = new DailyTipItem();
        tip.setImage(on.imageUrl(image));
        return item(tip);
    }

    /**
     * A week item whose two thumbnails use the same URL, filling both the left and the right image
     * of the thumbnails part.
     */
    private FeedItem week(String image) {
        WeekInfoItem week = new WeekInfoItem();
        week.setThumbnails(Arrays.asList(on.imageUrl(image), on.imageUrl(image)));
        return item(week);
    }

    /** A card rebound while its last item's images load shows the new item's. */
    @Test
    public void aRecycledCardKeepsItsNewItemsImagesWhenTheLastOnesComeLate() throws Exception {
        // Kept to compare by identity: assertSame below passes only if the views show this exact
        // bitmap object.
        Bitmap b = on.image("b");
        // The cards are built directly, outside the list, so the order of binding is fully in the
        // test's hands.
        TipFeedCardView tipCard = new TipFeedCardView(activity);
        WeekInfoFeedCardView weekCard = new WeekInfoFeedCardView(activity);
        tipCard.setItem(tip("a"));
        weekCard.setItem(week("a"));
        tipCard.setItem(tip("b"));
        weekCard.setItem(week("b"));
        // The "a" images are requested only after both cards were rebound to "b", which is the
        // late arrival the test guards against.
        on.image("a");

        PartWeekInfoFeedCardView part = (PartWeekInfoFeedCardView) weekCard.findViewById(R.id.thumbnails_part);
        // assertSame checks identity, so showing the "a" bitmap or a different bitmap object
        // fails.
        assertSame(b, OnReplacementServer.shown((ImageView) tipCard.findViewById(R.id.image)));
        assertSame(b, OnReplacementServer.shown(part.getLeftImage()));
        assertSame(b, OnReplacementServer.shown(part.getRightImage()));
    }
}
