/*
 * Supplies the column names used as the projection when reading video rows.
 */
package com.sromku.common.storage;

public class VideoColumns {

    public static String[] getColumns() {
        return new String[] { "_id", "video_id", "title", "description",
                "thumbnail", "duration", "publisher", "owner", "url",
                "weeks", "tags", "last_seen", "created_at", "updated_at",
                "version", "extra" };
    }

}
