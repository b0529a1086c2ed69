/*
 * Tests the videos screen end to end: openAtDay() sets the due date, opens MainDrawerActivity,
 * taps its Videos item, and builds VideosActivity from the intent that tap started. It returns the
 * adapter wrapped under the list's header/footer adapter. The tests wait on the replacement
 * server's pages to check paging, the progress footer, an empty week and playback. A last test
 * checks that a card drops its thumbnail when the video no longer has one.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.cards.video.VideoRegularCardView;
import com.sromku.app.AppServices;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Video;
import com.sromku.common.models.Duedate;
import com.sromku.common.util.DateUtils;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

    @Rule
    public OnReplacementServer on = new OnReplacementServer();

    private ListAdapter openAtDay(int passedDays) throws Exception {
        // The due date lies 280 - passedDays days after today's start; for example 15 * 7 + 3 =
        // 108 days passed is the test's week 15.
        ServiceLocator.getDataStore().saveDuedate(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 280 - passedDays)));
        on.register();
        // the drawer's Videos item opens the screen
        MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        main.findViewById(R.id.item_drawer_videos).performClick();
        // Idles 250 ms of main-looper time so work posted by the click runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), opened.getComponent().getClassName());
        activity = Robolectric.buildActivity(VideosActivity.class, opened).setup().get();
        list = (ListView) activity.findViewById(R.id.list);
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter counts only the videos.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private VideosActivity activity;
    private ListView list;

    @Test
    public void theWeeksVideosShowPageAndPlayAfterTheAd() throws Exception {
        // week 15 has five videos, four a page
        final ListAdapter adapter = openAtDay(15 * 7 + 3);
        // The first page brings four of week 15's five videos.
        on.idleUntil(() -> adapter.getCount() == 4);
        // Selecting the last loaded row brings the end of the list into view; the test then waits
        // for the fifth video to arrive.
        list.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        on.idleUntil(() -> adapter.getCount() == 5);
        // Once the last page has loaded, the progress footer is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.progress).getVisibility());

        View card = adapter.getView(0, null, list);
        assertEquals("Second trimester check-up", ((TextView) card.findViewById(R.id.title)).getText().toString());
        card.performClick();
        // The loading view shows right after the click and is gone once the main looper idles;
        // only then is the video's intent started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=vid09", video.getDataString());
    }

    @Test
    public void noPageIsAskedOnceTheWeeksVideosAreAllListed() throws Exception {
        // week 8 has two videos, all on page 1
        final ListAdapter adapter = openAtDay(8 * 7 + 3);
        on.idleUntil(() -> adapter.getCount() == 2);
        // Building the view for the last row is where a further page would be asked; with both
        // videos listed, the progress footer stays hidden.
        adapter.getView(1, null, list);
        assertEquals(View.GONE, list.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aWeekWithoutVideosShowsAnEmptyList() throws Exception {
        // The Heard listener is registered before the screen opens, so it captures the page the
        // screen receives.
        final OnReplacementServer.Heard<Video[]> page = new OnReplacementServer.Heard<>();
        AppServices.getServer().registerVideosResponse(page);
        // week 2 has none: the adapter gets an empty page
        ListAdapter adapter = openAtDay(2 * 7);
        on.idleUntil(() -> page.value != null);
        assertEquals(0, page.value.length);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void aVideoWithoutThumbnailShowsItsCardWithoutAnImage() throws Exception {
        // Image b is registered on the server, so the first setVideo has a real thumbnail to show.
        on.image("b");
        VideoRegularCardView card = new VideoRegularCardView(on.app);
        Video video = new Video();
        video.thumbnail = on.imageUrl("b");
        card.setVideo(video);
        // The same card is reused with a null thumbnail; the assertion checks the earlier image
        // was cleared, not left showing.
        video.thumbnail = null;
        card.setVideo(video);
        assertNull(OnReplacementServer.shown((ImageView) card.findViewById(R.id.image)));
    }
}
