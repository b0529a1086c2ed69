/*
 * Video feed item: setters fill private fields, and getContentDescriptor returns a
 * VideoContentDescriptor that reads them, with the inherited title and body, from the item on
 * every call. Because nothing is copied, setter calls made after the descriptor is obtained still
 * show through it. getType reports TYPE_VIDEO.
 */
package com.sromku.common.feed;

import java.util.List;

public class VideoItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;

    private String mUrl;
    private String mTags;
    /**
     * Video id, kept apart from the inherited unique id; the descriptor's getId returns this one.
     */
    private String mId;
    private String mThumbnail;
    private String mProvider;
    private String mOwner;
    /**
     * Primitive int, so it reads 0, not null, until setDuration is called.
     */
    private int mDuration;

    @Override
    public int getType() {
        return Item.TYPE_VIDEO;
    }

    @Override
    public List<Action> getActions() {
        // Returns null, not an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {

        // A new anonymous descriptor per call, bound to this item.
        return new VideoContentDescriptor() {

            @Override
            public String getTitle() {
                return mTitle;
            }

            @Override
            public String getBody() {
                return mBody;
            }

            @Override
            public String getUrl() {
                return mUrl;
            }

            @Override
            public String getTags() {
                return mTags;
            }

            @Override
            public String getId() {
                return mId;
            }

            @Override
            public String getThumbnail() {
                return mThumbnail;
            }

            @Override
            public String getProvider() {
                return mProvider;
            }

            @Override
            public String getOwner() {
                return mOwner;
            }

            @Override
            public int getDuration() {
                return mDuration;
            }
        };
    }

    public void setTags(String tags) {
        this.mTags = tags;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setOwner(String owner) {
        this.mOwner = owner;
    }

    public void setProvider(String provider) {
        this.mProvider = provider;
    }

    public void setUrl(String url) {

        this.mUrl = url;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }

}
