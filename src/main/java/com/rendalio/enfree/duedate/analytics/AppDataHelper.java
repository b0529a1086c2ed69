/*
 * Wraps Firebase Analytics. Each log method builds a parameter Bundle and logs one event under a
 * name from EventName. The app-open event uses Firebase's predefined name and sends no parameters.
 */
package com.rendalio.enfree.duedate.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppDataHelper {

    private FirebaseAnalytics analytics;

    public AppDataHelper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static class EventName {
        public static String appOpenEvent = FirebaseAnalytics.Event.APP_OPEN;
        public static String clickedArticleEvent = "clicked_article";
    }

    public static class ContentType {
        public static String article = "article";
    }

    public void logAppOpen(){
        Bundle bundle = new Bundle();
        analytics.logEvent(EventName.appOpenEvent, bundle);
    }

    /**
     * Sends the custom click event, tagged with the "article" content type so article clicks can
     * be filtered.
     */
    public void logArticleClicked() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, ContentType.article);
        analytics.logEvent(EventName.clickedArticleEvent, bundle);
    }

}
