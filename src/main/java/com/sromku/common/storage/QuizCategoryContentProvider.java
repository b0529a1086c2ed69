/*
 * Serves the quizcategories table keyed on unique_id. It has no filter column, so any
 * three-segment address is rejected.
 */
package com.sromku.common.storage;

import android.net.Uri;

/**
 * Quiz categories, addressed by the category id (quizcategories/<unique_id>).
 */
public class QuizCategoryContentProvider extends TableContentProvider {

    public static final Uri contentUri = Uri.parse("content://com.sromku.pregnancy.quizcategories/quizcategories");

    public QuizCategoryContentProvider() {
        super("quizcategories", "unique_id", null, null);
    }
}
