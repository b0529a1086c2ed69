package com.sromku.common.storage;

import android.net.Uri;

/**
 * Weights, addressed by their weight_time (weight/<weight_time>), not by _id.
 */
public class WeightContentProvider extends TableContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.sromku.pregnancy.weight/weight");

    public WeightContentProvider() {
        super("weight", "weight_time", null, null);
    }
}
