/*
 * Robolectric tests that rebind one ChannelPostRegularCardView to a second article and check that
 * nothing from the first article survives. One test checks that a body still being worked on in
 * the background cannot overwrite the newer summary. The other checks that the play icon shown for
 * a video link is hidden again for a plain article. The OnReplacementServer rule supplies the
 * application context, the image URLs and the image step.
 */
package com.rendalio.enfree.duedate.views.cards.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.Article;
import com.sromku.common.models.ReferenceSite;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelPostRegularCardViewTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    /**
     * The title and creation time are fixed. Body, summary, image and url come from each test, and
     * null leaves that part of the article empty.
     */
    private static Article article(String body, String summary, String image, String url) {
        Article article = new Article();
        article.title = "A post";
        article.createdAt = new Date();
        article.body = body;
        article.referencesite = new ReferenceSite();
        article.referencesite.description = summary;
        article.referencesite.image = image;
        article.referencesite.url = url;
        return article;
    }

    @Test
    public void anArticleBoundBeforeTheLastBodyIsParsedShowsItsOwnSummary() {
        List<Runnable> queued = new ArrayList<>();
        // AsyncTask work is held in a list instead of run, so both setArticle calls finish before
        // the first article's body is handled.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ChannelPostRegularCardView card = new ChannelPostRegularCardView(on.app);
        card.setArticle(article("<b>A body</b>", null, null, null));
        card.setArticle(article(null, "A summary", null, null));
        // Running the held work only now makes the first article's result arrive last, which is
        // the late arrival the test is about.
        queued.forEach(Runnable::run);
        // Idling the main looper delivers any results the background work posted back to the UI
        // thread before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A summary", ((TextView) card.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aPlainArticleAfterAVideoShowsNoPlayIcon() throws Exception {
        ChannelPostRegularCardView card = new ChannelPostRegularCardView(on.app);
        View play = card.findViewById(R.id.play_btn);
        card.setArticle(article(null, null, on.imageUrl("a"), "https://youtu.be/abcdefghijk"));
        // The first check comes only after the rule's step for the image at imageUrl("a"), so the
        // card has bound the youtu.be article together with its image.
        on.image("a");
        assertEquals(View.VISIBLE, play.getVisibility());
        card.setArticle(article(null, "A summary", null, null));
        // Rebinding must hide the icon again, because the icon view is reused between articles.
        assertEquals(View.GONE, play.getVisibility());
    }
}
