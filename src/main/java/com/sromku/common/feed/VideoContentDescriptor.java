/*
 * Video view: URL, tags, id, thumbnail, owner and int duration, plus provider.
 */
package com.sromku.common.feed;

public interface VideoContentDescriptor extends ContentDescriptor, ProviderContentDescriptor {
    String getUrl();

    String getTags();

    String getId();

    String getThumbnail();

    String getOwner();

    int getDuration();
}
