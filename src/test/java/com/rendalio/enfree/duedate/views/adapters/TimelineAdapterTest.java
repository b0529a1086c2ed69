/*
 * Checks how the timeline adapter lays out gallery photos as week headers, each followed by its
 * photos. It also checks that removing and adding photos keeps the headers in step. Photos are
 * built with their timestamp equal to their id, so a higher id is a newer photo.
 */
package com.rendalio.enfree.duedate.views.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sromku.common.storage.GalleryPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TimelineAdapterTest {

    private static GalleryPhoto photo(long id, int week) {
        GalleryPhoto p = new GalleryPhoto();
        p.id = id;
        p.week = week;
        // Timestamp equals id, so ordering by time follows ordering by id.
        p.timestamp = id;
        return p;
    }

    @Test
    public void photosAreGroupedUnderWeekHeadersAndAnUnknownIdRemovesNothing() {
        TimelineAdapter adapter = new TimelineAdapter(null);
        adapter.setPhotos(Arrays.asList(photo(3, 6), photo(2, 5), photo(1, 5)));
        // header 6, photo 3, header 5, photo 2, photo 1
        assertEquals(5, adapter.getItemCount());
        assertTrue(adapter.isHeader(0) && !adapter.isHeader(1) && adapter.isHeader(2));

        // 42 matches no photo, so the count stays at 5.
        adapter.removePhotoById(42);
        assertEquals(5, adapter.getItemCount());

        // the week's only photo goes with its header
        adapter.removePhotoById(3);
        // Removing photo 3 also drops the week-6 header: 5 - 2 = 3 rows, which are header 5, photo
        // 2 and photo 1.
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.isHeader(0) && !adapter.isHeader(1) && !adapter.isHeader(2));
    }

    @Test
    public void aWeeksOldestPhotoIsAddedLastUnderItsOwnHeader() {
        TimelineAdapter adapter = new TimelineAdapter(null);
        adapter.setPhotos(Arrays.asList(photo(3, 6), photo(2, 5)));
        // header 6, photo 3, photo 1, header 5, photo 2
        assertEquals(2, adapter.addPhoto(photo(1, 6)));
        // Header 5 moved from position 2 to 3.
        assertTrue(adapter.isHeader(3));
    }
}
