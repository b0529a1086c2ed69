/*
 * Holds a list of named last-update times; get returns the entry whose value matches a given name.
 */
package com.sromku.common.models;

import java.util.Date;
import java.util.List;

public class SyncInfo {

    public static final String SYNC_INFO_TYPE_ARTICLE = "articles";
    public static final String SYNC_INFO_TYPE_ARTICLE_V2 = "articlesv2";
    public static final String SYNC_INFO_TYPE_QUIZZES = "quizzes";

    public List<SyncDetails> updates;

    public static class SyncDetails {
        public String value;
        public Date lastUpdateTime;
    }

    public SyncDetails get(String value) {
        // Returns the first match, or null when updates is null, empty or has no match; value must
        // be non-null because equals is called on it.
        if (updates != null && updates.size() != 0) {
            for (SyncDetails details : updates) {
                if (value.equals(details.value)) {
                    return details;
                }
            }
        }
        return null;
    }

}
