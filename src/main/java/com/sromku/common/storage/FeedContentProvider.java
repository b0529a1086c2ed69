package com.sromku.common.storage;

import android.net.Uri;

/**
 * Feed rows, newest first unless the caller sorts: the decision tasks read row 0 as the newest.
 * Rows are addressed by _id and filtered by type (feed/type/#).
 */
public class FeedContentProvider extends TableContentProvider {

    public static final Uri contentUri = Uri.parse("content://com.sromku.pregnancy.feed/feed");

    public FeedContentProvider() {
        super("feed", "_id", "type", "created_at desc, _id desc");
    }
}
