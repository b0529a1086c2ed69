package com.rendalio.enfree.duedate.views.cards.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryRegularCardViewTest {

    @Test
    public void fifteenPhotosFillElevenSlotsAndTheTwelfthCountsTheRest() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 15; i++) {
            ServiceLocator.getDataStore().saveFeedImage(7, Uri.parse("file:///" + i + ".jpg"), bitmap);
        }

        GalleryRegularCardView card = new GalleryRegularCardView(RuntimeEnvironment.getApplication());
        card.setWeek(7, null);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup center = (ViewGroup) card.findViewById(R.id.images_container_center);
        ViewGroup bottom = (ViewGroup) card.findViewById(R.id.images_container_botom);
        assertEquals(View.VISIBLE, center.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertNotNull(((ImageView) bottom.getChildAt(2)).getDrawable());
        assertEquals(View.GONE, bottom.getChildAt(3).getVisibility());
        assertEquals("4", ((TextView) bottom.findViewById(R.id.count)).getText().toString());
    }
}
