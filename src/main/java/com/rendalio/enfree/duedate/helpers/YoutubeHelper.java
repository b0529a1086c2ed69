package com.rendalio.enfree.duedate.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Plays YouTube videos in the YouTube app, or the browser when it is missing.
 */
public class YoutubeHelper {

    public static void playYoutubeVideo(Activity activity, String videoId) {
        // The id goes into the v parameter as given. The system chooses which installed app
        // handles the link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
    }
}
