/*
 * Checks NewsActivity and its row view against the replacement server held by the
 * OnReplacementServer rule. The first test opens the screen and waits on the list's adapter count
 * while the rule idles. It then checks the stored badge count and last-seen key, the paging
 * through the list's footer, and the intents started by clicking rows. The second test binds a
 * single row twice to check what happens to its image.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.adapters.NewsArticleAdapter;
import com.rendalio.enfree.duedate.views.news.NewsArticleItemView;
import com.sromku.common.models.ArticleV2;
import com.sromku.common.ServiceLocator;
import com.sromku.common.storage.AppPreferences;
import com.sromku.decision.NewsTask;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * The rule supplies the app and the server; on.register is called at the start of the first
     * test before anything is shown.
     */
    @Rule
    public OnReplacementServer on = new OnReplacementServer();

    @Test
    public void newsPagesClearsTheBadgeAndOpensArticles() throws Exception {
        on.register();
        AppPreferences settings = ServiceLocator.getDataStore().getSettings();
        settings.putIntNow("count_badge_articles_v2_key", 3);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // Opening the screen resets the stored badge count from 3 to 0.
        assertEquals(0, settings.getInt("count_badge_articles_v2_key", -1));

        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The ListView wraps the news adapter in a HeaderViewListAdapter, so the adapter is
        // unwrapped to read its count.
        final NewsArticleAdapter adapter = (NewsArticleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 10 articles.
        on.idleUntil(() -> adapter.getCount() == 10);
        // the newest article is seen: the feed no longer suggests the news card
        assertEquals("news-01", settings.getString("last_seen_articles_v2_key", null));
        // A fresh NewsTask, once its listener is set, must report no new items now that the newest
        // key is stored as seen.
        NewsTask task = new NewsTask();
        task.setListener(result -> { });
        assertTrue(task.getNewItems().isEmpty());

        // near the end the next page loads, the footer spinning meanwhile
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        View spinner = list.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The second page brings the count from 10 to 20.
        on.idleUntil(() -> adapter.getCount() == 20);

        // an article opens its link; a video article plays after the (absent) rewarded ad
        adapter.getView(0, null, list).findViewById(R.id.item).performClick();
        // Row 0 is the article news-01, whose link is opened directly.
        assertEquals("https://news.example/01", shadowOf(activity).getNextStartedActivity().getDataString());
        // Row 5 is a video article, so its start happens only once the looper has run.
        adapter.getView(5, null, list).findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=news06", video.getDataString());
    }

    /**
     * Builds a minimal article in which the title repeats the key and createdAt is the current
     * time; image may be null.
     */
    private static ArticleV2 article(String key, String image) {
        ArticleV2 article = new ArticleV2();
        article.key = key;
        article.title = key;
        article.createdAt = new Date();
        article.image = image;
        return article;
    }

    @Test
    public void aRowReboundToAnArticleWithoutImageDropsTheOldImage() throws Exception {
        NewsArticleItemView row = new NewsArticleItemView(on.app);
        row.setArticle(article("news-01", on.server.getBaseUrl() + "/images/news-01.png"));
        ImageView image = (ImageView) row.findViewById(R.id.image);
        // Waits at most 500 rounds of 10 ms real sleep plus 100 ms of clock, stopping as soon as a
        // drawable appears.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            // the image loader hands out its replies in batches, 100 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(image.getDrawable() != null);

        row.setArticle(article("news-02", null));
        // After rebinding to an article with a null image, the view holds a BitmapDrawable with no
        // bitmap rather than the earlier picture.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
