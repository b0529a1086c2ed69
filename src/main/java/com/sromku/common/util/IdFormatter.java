package com.sromku.common.util;

import com.sromku.common.ServiceLocator;
import com.sromku.common.models.Video;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Builds string ids for feed items from their item type and related ids.
 */
public class IdFormatter {
    /**
     * Creates a composite ID of the form "x_y"
     */
    public static String createCompositeId( int x, int y ) {
        String id;
        try {
            id = String.format(Locale.US, "%d_%d", x, y);
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
            // A random UUID stands in when formatting fails, so the id stays non-null but is no
            // longer reproducible.
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    /**
     * Creates a composite ID from the item type and the video's id
     */
    public static String createVideoId(int type, Video video) {
        String id;
        try {
            // A null video throws inside the try, so it gets a random UUID.
            id = String.format(Locale.US, "%d_%s", type, video.id);
        } catch (Exception e) {
            ServiceLocator.getLogger().logError(e);
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    public static String createGalleryId(int type, List<Long> imageIds) {
        // An empty list gets a random suffix, so such ids differ on every call; a null list
        // throws.
        return imageIds.size() > 0 ? String.format(Locale.US, "%d_%s", type, join(imageIds.iterator(), ",")) : String.format(Locale.US, "%d_uuid:%s", type, UUID.randomUUID().toString());
    }

    public static String join(Iterator<?> iterator, String separator) {
        // handle null, zero and one elements before building a buffer
        if (iterator == null) {
            // A null iterator gives null, but no elements give an empty string.
            return null;
        }
        if (!iterator.hasNext()) {
            return "";
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return first == null ? "" : first.toString();
        }

        // two or more elements
        StringBuilder buf = new StringBuilder(256); // Java default is 16, probably too small
        // Null elements add nothing but their separators remain, so [1, null, 3] joins to "1,,3".
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            buf.append(separator);
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }

        return buf.toString();
    }
}
