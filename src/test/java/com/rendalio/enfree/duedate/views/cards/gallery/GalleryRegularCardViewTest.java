/*
 * Robolectric tests for GalleryRegularCardView. Each test saves photos for a week through the
 * shared data store, calls setWeek and idles the main looper so the loaded images reach the card.
 * They cover the overflow count when there are more photos than slots, the undoing of state left
 * from a week with more photos, and a week switched before the previous week's load has come back.
 */
package com.rendalio.enfree.duedate.views.cards.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.server.OnReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryRegularCardViewTest {

    @Test
    public void fifteenPhotosFillElevenSlotsAndTheTwelfthCountsTheRest() {
        // Runs AsyncTask work at once on the calling thread, so only the main looper must be
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 15; i++) {
            // All 15 photos belong to week 7 and have distinct URIs.
            ServiceLocator.getDataStore().saveFeedImage(7, Uri.parse("file:///" + i + ".jpg"), bitmap);
        }

        GalleryRegularCardView card = new GalleryRegularCardView(RuntimeEnvironment.getApplication());
        card.setWeek(7, null);
        // Delivers the images loaded for week 7 to the card.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup center = (ViewGroup) card.findViewById(R.id.images_container_center);
        ViewGroup bottom = (ViewGroup) card.findViewById(R.id.images_container_botom);
        assertEquals(View.VISIBLE, center.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The third child of the bottom row still shows a photo.
        assertNotNull(((ImageView) bottom.getChildAt(2)).getDrawable());
        assertEquals(View.GONE, bottom.getChildAt(3).getVisibility());
        // 15 photos minus the 11 filled slots leaves 4, the number shown in the twelfth place.
        assertEquals("4", ((TextView) bottom.findViewById(R.id.count)).getText().toString());
    }

    /**
     * Saves count photos for week and count2 photos for week2. Numbering the URIs across both
     * weeks keeps every URI distinct.
     */
    private static GalleryRegularCardView cardWithPhotos(int week, int count, int week2, int count2) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count + count2; i++) {
            ServiceLocator.getDataStore().saveFeedImage(i < count ? week : week2, Uri.parse("file:///" + i + ".jpg"), bitmap);
        }
        return new GalleryRegularCardView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tenPhotosAfterFifteenShowTheTwelfthSlotWithoutTheCount() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GalleryRegularCardView card = cardWithPhotos(7, 15, 8, 10);
        card.setWeek(7, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The card moves from 15 photos to 10 without being recreated, so any views the first week
        // hid or filled must be reset.
        card.setWeek(8, null);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup bottom = (ViewGroup) card.findViewById(R.id.images_container_botom);
        // With 10 photos the fourth bottom child is shown as a plain slot, while the fifth stays
        // hidden.
        assertEquals(View.VISIBLE, bottom.getChildAt(3).getVisibility());
        assertEquals(View.GONE, bottom.getChildAt(4).getVisibility());
    }

    @Test
    public void aWeekSetBeforeTheLastOnesPhotosCameShowsOnlyItsOwn() {
        List<Runnable> queued = new ArrayList<>();
        // Holds the loads of both weeks so that week 7's results are delivered after week 8 has
        // been set.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        GalleryRegularCardView card = cardWithPhotos(7, 4, 8, 2);
        card.setWeek(7, null);
        card.setWeek(8, null);
        // Week 7's load runs first and week 8's second, so both results reach the card only after
        // the switch.
        queued.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup top = (ViewGroup) card.findViewById(R.id.images_container_top);
        // Week 8 has two photos, so the second top slot has an image.
        assertNotNull(OnReplacementServer.shown((ImageView) top.getChildAt(1)));
        // The third top slot would be filled if week 7's four photos had been applied.
        assertNull(OnReplacementServer.shown((ImageView) top.getChildAt(2)));
    }
}
