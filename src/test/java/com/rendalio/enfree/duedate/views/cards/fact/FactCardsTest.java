/*
 * Robolectric tests for the fact cards. The first checks that FactRegularCardView, fed an
 * EventInfo, and FactFeedCardView, fed a FactItem inside a FeedItem, turn the same era and year
 * into the same "years ago" text. The second rebinds a card to a new event and checks that the
 * image of the earlier event, arriving late, does not replace the newer image.
 */
package com.rendalio.enfree.duedate.views.cards.fact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.feed.FactItem;
import com.sromku.common.models.EventInfo;
import com.sromku.common.storage.FeedItem;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactCardsTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    /**
     * Builds an event with a fixed title, so tests vary only the era, the year and the image URL.
     */
    private static EventInfo event(int era, int year, String image) {
        EventInfo event = new EventInfo();
        event.era = era;
        event.year = year;
        event.image = image;
        event.title = "An event";
        return event;
    }

    @Test
    public void aYearBcIsCountedBackFromTheDueYear() {
        // the due date is in 2025
        FactRegularCardView regular = new FactRegularCardView(on.app);
        // An era of -1 marks the year as BC, and the card counts it back from the due year.
        regular.setEventInfo(event(-1, 500, null));
        // The feed card reads the same era and year through a FactItem, carried as the content of
        // a FeedItem.
        FactItem fact = new FactItem();
        fact.setEra(-1);
        fact.setYear(500);
        FeedItem item = new FeedItem();
        item.content = fact;
        FactFeedCardView feed = new FactFeedCardView(on.app);
        feed.setItem(item);

        // 2025 + 500 gives 2525, and both card types must print it with the same wording.
        assertEquals("It's about 2525 years ago", ((TextView) regular.findViewById(R.id.years_ago)).getText().toString());
        assertEquals("It's about 2525 years ago", ((TextView) feed.findViewById(R.id.years_ago)).getText().toString());
    }

    @Test
    public void aSlowImageOfTheEventShownBeforeDoesNotReplaceTheNewOne() throws Exception {
        // Image "b" is fetched first so the test holds that exact Bitmap to compare against.
        Bitmap b = on.image("b");
        FactRegularCardView card = new FactRegularCardView(on.app);
        card.setEventInfo(event(0, 1900, on.imageUrl("a")));
        card.setEventInfo(event(0, 1900, on.imageUrl("b")));
        // Image "a" arrives only after the card was rebound to the event with image "b".
        on.image("a");
        // assertSame demands the very Bitmap of "b", not just some image.
        assertSame(b, OnReplacementServer.shown((ImageView) card.findViewById(R.id.image)));
    }
}
