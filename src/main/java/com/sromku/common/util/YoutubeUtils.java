package com.sromku.common.util;

import com.sromku.common.models.Article;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeUtils {

    /**
     * youtube.com/watch?v=ID, youtube.com/embed/ID, youtube.com/v/ID and youtu.be/ID links.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube\\.com/(?:watch\\?(?:[^\\s\"'<>]*&)?v=|embed/|v/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    /**
     * Looks for a YouTube link in the article's reference site, then in its body, and keeps the
     * video id in article.youtubeId.
     *
     * @return true when the article is a video
     */
    public static boolean extractYoutubeId(Article article) {
        String id = null;
        if (article.referencesite != null && article.referencesite.url != null) {
            id = findId(article.referencesite.url);
        }
        // The body is searched only when the reference site gives no id.
        if (id == null && article.body != null) {
            id = findId(article.body);
        }
        // Always assigned, so an article that has no link gets any earlier id cleared.
        article.youtubeId = id;
        return id != null;
    }

    private static String findId(String text) {
        Matcher matcher = YOUTUBE_ID.matcher(text);
        // Only the first match counts. A run of more than 11 id characters yields its first 11,
        // e.g. "youtu.be/abcdefghijkl" gives "abcdefghijk".
        return matcher.find() ? matcher.group(1) : null;
    }
}
