/*
 * Serializable article model that travels between Android components inside a Bundle under the key
 * "article", with identity based only on id. Its like and view numbers come from the attached
 * Counter list, looked up by action type.
 */
package com.sromku.common.models;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Article implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public List<Integer> weeks;
    public Date createdAt;
    public Date updatedAt;
    public String body;
    public String title;

    public String youtubeId;
    public Expert expert;
    public String expertId;
    public List<String> tags;
    public Channel channel;
    public String channelId;
    public Integer state;
    public List<Counter> counters;
    public ReferenceSite referencesite;

    /**
     * Returns null when the bundle has no "article" entry or holds another type, such as an
     * ArticleV2 stored under the same key.
     */
    public static Article fromBundle(Bundle data) {
        Serializable serializable = data.getSerializable("article");
        if (serializable != null && serializable instanceof Article) {
            return (Article) serializable;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Article article = (Article) o;
        // Equality and hashCode use only id, so id must be non-null before comparing or putting
        // articles in a hash collection.
        return id.equals(article.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public Bundle getBundle() {
        Bundle data = new Bundle();
        data.putSerializable("article", this);
        return data;
    }

    /**
     * Returns the counter of the first Counter whose action is ACTION_TYPE_LIKE, or 0 when
     * counters is null or has no such entry; both action and counter are Integers unboxed here.
     */
    public int getLikes() {
        if (counters == null) {
            return 0;
        }

        for (Counter counter : counters) {
            if (counter.action == Counter.ACTION_TYPE_LIKE) {
                return counter.counter;
            }
        }

        return 0;
    }

    /**
     * Same lookup as getLikes, keyed on ACTION_TYPE_VIEW.
     */
    public int getViews() {
        if (counters == null) {
            return 0;
        }

        for (Counter counter : counters) {
            if (counter.action == Counter.ACTION_TYPE_VIEW) {
                return counter.counter;
            }

        }

        return 0;
    }

}
