/*
 * Checks that reusing a channel card for a channel without an expert clears everything the
 * previous expert filled in: name, title, avatar and cover. The rule serves the expert's profile
 * image, and shown reads which bitmap an image view displays.
 */
package com.rendalio.enfree.duedate.views.cards.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.Channel;
import com.sromku.common.models.Expert;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelCardViewTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    private static Channel channel(String id, Expert expert) {
        Channel channel = new Channel();
        channel.id = id;
        // Subscriber count and subscription state are fixed; only id and expert vary between the
        // two channels.
        channel.subscribers = 3;
        channel.isSubscribed = false;
        channel.expert = expert;
        return channel;
    }

    @Test
    public void aChannelWithoutExpertShowsNoneOfTheLastExpert() throws Exception {
        Expert expert = new Expert();
        expert.firstname = "Ann";
        expert.lastname = "Lee";
        expert.title = "Midwife";
        expert.profileImage = on.imageUrl("a");
        ChannelCardView card = new ChannelCardView(on.app);
        ImageView avatar = (ImageView) card.findViewById(R.id.image_profile);
        card.setChannel(channel("1", expert));
        // The avatar must show the exact bitmap served for the expert's profile URL.
        assertSame(on.image("a"), OnReplacementServer.shown(avatar));

        // Rebinds the same card with a null expert.
        card.setChannel(channel("2", null));
        assertEquals("", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertNull(OnReplacementServer.shown(avatar));
        // The cover view must show no bitmap either.
        assertNull(OnReplacementServer.shown((ImageView) card.findViewById(R.id.cover)));
    }
}
