/*
 * Runs a ReplacementServer for each test and checks that a week image card, built on the
 * application context, starts PhotoPreviewActivity with its URL. The test then builds the preview
 * from the recorded intent and waits until the served image is shown. tearDown stops the shared
 * request queue and then the server, since the queue belongs to the locator and outlasts the test.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.cards.weeks.ImageCardView;
import com.sromku.common.ServiceLocator;
import com.sromku.server.replacement.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ReplacementServer().start();
    }

    @After
    public void tearDown() {
        // The image loads go through this queue, so it is stopped before the server that answers
        // them.
        ServiceLocator.getDataHelper().getRequestQueue().stop();
        server.stop();
    }

    private static void idleUntilImage(ImageView view) throws InterruptedException {
        // Waits until the drawable is a BitmapDrawable, at most 500 rounds, so a placeholder of
        // another type does not end the wait.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            // the image loader hands out its replies in batches, 100 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void weekImageOnTheAppContextOpensItsPreviewFullScreen() throws Exception {
        String url = server.getBaseUrl() + "/images/week-12.png";
        // as WeekMotherFragment builds them: on the application context, which has no task
        ImageCardView card = new ImageCardView(app);
        card.setUrl(url);
        card.setTitle("Week 12");
        card.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("ARG_PHOTO_URL_EXTERNAL"));
        // An activity started from a non-activity context must carry FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The recorded intent is turned into the preview activity by hand, since the start was
        // only recorded.
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started).setup().get();
        ImageView image = (ImageView) preview.findViewById(R.id.image);
        idleUntilImage(image);
        Drawable shown = image.getDrawable();
        // The loaded bitmap must be 32 pixels wide, the width the test expects of the served
        // week-12 image.
        assertEquals(32, ((BitmapDrawable) shown).getBitmap().getWidth());
    }
}
