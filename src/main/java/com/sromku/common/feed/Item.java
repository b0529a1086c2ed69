/*
 * Contract each feed item meets: a numeric type code from the constants below, an action list, a
 * unique id and a content descriptor. It extends Serializable, which lets SerializationUtils write
 * items to bytes.
 */
package com.sromku.common.feed;

import java.io.Serializable;
import java.util.List;

public interface Item extends Serializable {
    int TYPE_FACT = 1;
    int TYPE_VIDEO = 2;
    int TYPE_GALLERY = 3;
    int TYPE_WEEK_INFO = 4;
    int TYPE_DAILY_TIP = 5;
    int TYPE_RATING = 6;
    int TYPE_CHANNELS_PROMOTION = 7;
    int TYPE_ARTICLE = 8;
    int TYPE_WEIGHT = 9;
    int TYPE_QUIZ = 10;
    int TYPE_QUIZZES_PROMOTION = 11;
    int TYPE_THEME_PROMOTION = 12;
    int TYPE_NEWS_ARTICLES_PROMOTION = 13;

    /**
     * Get type of this item
     */
    int getType();

    List<Action> getActions();

    String getUniqueId();

    ContentDescriptor getContentDescriptor();
}
