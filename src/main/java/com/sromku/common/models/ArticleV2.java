/*
 * Serializable link-style article with page metadata and content, passed through a Bundle and
 * identified by key alone.
 */
package com.sromku.common.models;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Date;

public class ArticleV2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String title;
    public Date createdAt;
    public String type;
    public String url;
    public String siteName;
    public String image;
    public String description;
    public String content;

    /**
     * Shares the "article" bundle key with Article; the instanceof test yields null for a missing
     * entry or for an Article stored there.
     */
    public static ArticleV2 fromBundle(Bundle data) {
        Serializable serializable = data.getSerializable("article");
        if (serializable instanceof ArticleV2) {
            return (ArticleV2) serializable;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ArticleV2 article = (ArticleV2) o;
        // Only key decides equality and hashCode, so key must be set before comparing or hashing.
        return key.equals(article.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public Bundle getBundle() {
        Bundle data = new Bundle();
        data.putSerializable("article", this);
        return data;
    }

}
