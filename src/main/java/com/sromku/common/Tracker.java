/*
 * Takes tracker setup arguments and screen or event names, and does no work with them.
 */
package com.sromku.common;

import android.content.Context;

public class Tracker {
    public Tracker(Context context, String mediaType) {
    }

    public void trackScreen(String featureName) {
    }

    public void trackEvent(String featureName) {
    }
}
