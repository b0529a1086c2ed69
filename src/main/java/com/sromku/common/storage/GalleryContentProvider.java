package com.sromku.common.storage;

import android.net.Uri;

/**
 * Gallery photos, addressed by _id and filtered by week (gallery/week/#).
 */
public class GalleryContentProvider extends TableContentProvider {

    public static final Uri contentUri = Uri.parse("content://com.sromku.pregnancy.gallery/gallery");

    public GalleryContentProvider() {
        super("gallery", "_id", "week", null);
    }
}
