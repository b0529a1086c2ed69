/*
 * Tests the tip article screen: a TipArticle passed as the "article" extra shows its title in the
 * header and its body as the single row of a list. When the tip has an image URL served by the
 * replacement server, the header image arrives asynchronously, so the test polls for it; without a
 * URL the image stays empty.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.TipArticle;
import com.sromku.server.OnReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TipArticleActivityTest {

    /**
     * The rule provides the Application (on.app) and the local server whose base URL the image URL
     * is built from.
     */
    @Rule
    public OnReplacementServer on = new OnReplacementServer();

    private TipArticleActivity open(String imageUrl) {
        // as the tip card builds it
        TipArticle tip = new TipArticle();
        tip.title = "Tip (day 3)";
        tip.body = "Write down questions for your next check-up.";
        tip.headerImageUrl = imageUrl;
        Intent intent = new Intent(on.app, TipArticleActivity.class).putExtra("article", tip);
        return Robolectric.buildActivity(TipArticleActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTipsTitleImageAndBody() throws Exception {
        TipArticleActivity activity = open(on.server.getBaseUrl() + "/images/tip-3.png");
        assertEquals("Tip (day 3)", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The body is rendered as the list's only row.
        assertEquals(1, list.getCount());
        TextView body = (TextView) list.getChildAt(0).findViewById(R.id.body);
        assertEquals("Write down questions for your next check-up.", body.getText().toString());

        ImageView image = (ImageView) activity.findViewById(R.id.image);
        // Polls for up to 500 rounds, ending early once a BitmapDrawable is set. Each round sleeps
        // 10 ms of real time so background work can progress, then advances the main looper 100 ms
        // so replies posted to it are delivered.
        for (int i = 0; i < 500 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            // the image loader hands out its replies in batches, 100 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aTipWithoutImageKeepsAnEmptyHeader() {
        // With a null image URL nothing is loaded, so the header image keeps a null drawable.
        TipArticleActivity activity = open(null);
        assertEquals("Tip (day 3)", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
    }
}
