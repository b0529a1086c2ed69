/*
 * Read-only article view adding article id, image, expert id, name, title, image URL and channel
 * id.
 */
package com.sromku.common.feed;

public interface ArticleContentDescriptor extends ContentDescriptor {
    String getArticleId();

    String getImage();

    String getExpertId();

    String getExpertName();

    String getExpertTitle();

    String getExpertImageUrl();

    String getChannelId();
}
