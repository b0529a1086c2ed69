/*
 * Turns a notification deep-link extra into the intent for the activity to open. Only
 * "weekly_info" is mapped, to WeeklyInfoActivity.
 */
package com.rendalio.enfree.duedate.core.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.rendalio.enfree.duedate.activities.WeeklyInfoActivity;

public class IntentRouter {

    private Intent intent;

    /**
     * Returns null both when the extra is absent and when its value is unknown, so callers must
     * null-check.
     */
    public static IntentRouter parse(Intent src, Activity activity) {
        IntentRouter router = null;
        if (src.hasExtra("extra_notif_deep_link")) {
            router = new IntentRouter();
            String deepLink = src.getStringExtra("extra_notif_deep_link");
            switch (deepLink) {
                case "weekly_info":
                    router.intent = new Intent(activity, WeeklyInfoActivity.class);
                    break;
                default:
                    return null;
            }
        }
        return router;
    }

    public Intent getIntent() {
        return intent;
    }
}
